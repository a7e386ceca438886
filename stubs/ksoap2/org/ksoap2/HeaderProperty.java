// Stand-in for ksoap2's HeaderProperty: one HTTP header (key and value), sent with a request or
// read from a reply (ksoap2 is not served by the registries).
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The header name, e.g. "Set-Cookie"; null for the HTTP status line of a reply. */
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
