package at.bravalia.mobileCinema.core.soap.models;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * List of AddrDetails read from a reply's result element, one per child element.
 */
@SuppressWarnings("serial")
public class VectorAddrDetails extends Vector<AddrDetails> {

    public VectorAddrDetails(SoapObject soapObject) {
        if (soapObject == null)
            return;
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // Every child must be a SoapObject; any other child throws ClassCastException. A null
            // reply gives an empty list.
            add(new AddrDetails((SoapObject) soapObject.getProperty(i)));
        }
    }
}
