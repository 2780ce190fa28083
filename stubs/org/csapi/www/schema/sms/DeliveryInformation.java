/*
 * Stand-in for the SMS schema's generated type DeliveryInformation (no registry serves it): the
 * delivery status of one address, as a bean that Axis's bean serializer carries.
 */
package org.csapi.www.schema.sms;

import java.io.Serializable;

import org.apache.axis.types.URI;

public class DeliveryInformation implements Serializable {
    private static final long serialVersionUID = 1L;
    private URI address;
    private DeliveryStatus deliveryStatus;

    public URI getAddress() {
        return address;
    }

    public void setAddress(URI address) {
        this.address = address;
    }

    public DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(DeliveryStatus deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
