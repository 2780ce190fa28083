/*
 * Stand-in for the SMS schema's generated type SendMethodType (no registry serves it): the members
 * that this project and Axis's enum serializer call, nothing more.
 */
package org.csapi.www.schema.sms;

public enum SendMethodType {
    Normal;

    public String getValue() {
        return name();
    }

    public static SendMethodType fromString(String value) {
        return valueOf(value);
    }
}
