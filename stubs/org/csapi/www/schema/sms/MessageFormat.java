/*
 * Stand-in for the SMS schema's generated type MessageFormat (no registry serves it): the members
 * that this project and Axis's enum serializer call, nothing more.
 */
package org.csapi.www.schema.sms;

public enum MessageFormat {
    ASCII, UCS2;

    public String getValue() {
        return name();
    }

    public static MessageFormat fromString(String value) {
        return valueOf(value);
    }
}
