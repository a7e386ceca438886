// Stand-in for ksoap2's SoapFault: a soap:Fault reply, left in envelope.bodyIn rather than thrown
// (ksoap2 is not served by the registries).
package org.ksoap2;

public class SoapFault {
    /** The fault's faultstring text. */
    public String faultstring;

    public SoapFault(String faultstring) {
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault: " + faultstring;
    }
}
