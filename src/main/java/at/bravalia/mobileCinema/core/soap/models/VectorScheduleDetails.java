package at.bravalia.mobileCinema.core.soap.models;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * List of ScheduleDetails read from a reply's result element, one per child element.
 */
@SuppressWarnings("serial")
public class VectorScheduleDetails extends Vector<ScheduleDetails> {

    public VectorScheduleDetails(SoapObject soapObject) {
        if (soapObject == null)
            return;
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // A child that is not a SoapObject throws ClassCastException. A null reply leaves the
            // list empty.
            add(new ScheduleDetails((SoapObject) soapObject.getProperty(i)));
        }
    }
}
