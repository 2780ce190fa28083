/*
 * Stand-in for the SMS schema's generated type DeliveryStatus (no registry serves it): the members
 * that this project and Axis's enum serializer call, nothing more.
 */
package org.csapi.www.schema.sms;

public enum DeliveryStatus {
    DeliveredToTerminal, DeliveryImpossible;

    public String getValue() {
        return name();
    }

    public static DeliveryStatus fromString(String value) {
        return valueOf(value);
    }
}
