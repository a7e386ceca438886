package at.bravalia.mobileCinema.core.soap.models;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * List of VipDetails read from a reply's result element, one per child element.
 */
@SuppressWarnings("serial")
public class VectorVipDetails extends Vector<VipDetails> {

    public VectorVipDetails(SoapObject soapObject) {
        if (soapObject == null)
            return;
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // A child that is not a SoapObject throws ClassCastException. A null reply leaves the
            // list empty.
            add(new VipDetails((SoapObject) soapObject.getProperty(i)));
        }
    }
}
