// Stand-in for ksoap2's SoapPrimitive: a reply element without child elements, holding its text
// (ksoap2 is not served by the registries).
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    /** The element's text ("" for an empty element). */
    @Override
    public String toString() {
        return value;
    }
}
