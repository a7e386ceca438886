package at.bravalia.mobileCinema.core.soap.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * List of the dates in a reply's result element, one per child element, each a .NET date time
 * such as "2015-03-07T20:15:00" in local time.
 */
@SuppressWarnings("serial")
public class VectorDateTime extends Vector<Date> {

    public VectorDateTime(SoapObject soapObject) throws ParseException {
        if (soapObject == null)
            return;
        // Parsed in the default time zone; trailing text such as fractional seconds is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // One child that cannot be parsed throws ParseException, and no list is returned.
            add(format.parse(soapObject.getProperty(i).toString()));
        }
    }
}
