// Stand-in for ksoap2's SoapEnvelope: the SOAP version constant and the body going out and the
// body that came back (ksoap2 is not served by the registries).
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in writes. */
    public static final int VER11 = 110;

    public final int version;
    /** The request body, set by setOutputSoapObject. */
    public Object bodyOut;
    /** After a call: a SoapObject for the reply element, or a SoapFault for a soap:Fault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
