package at.bravalia.mobileCinema.core.soap.models;

import org.ksoap2.serialization.SoapObject;

/**
 * The logged-in customer's record from the GetCurrentUser reply: CustID, FirstName, Name and
 * EMail. A missing element leaves its field at 0 or null.
 */
public class UserInformation {

    public int custID;
    public String firstName;
    public String name;
    public String eMail;

    public UserInformation(SoapObject soapObject) {
        if (soapObject == null)
            return;
        String id = text(soapObject, "CustID");
        // A CustID that is not a plain integer throws NumberFormatException.
        if (id != null)
            custID = Integer.parseInt(id);
        firstName = text(soapObject, "FirstName");
        name = text(soapObject, "Name");
        eMail = text(soapObject, "EMail");
    }

    private static String text(SoapObject soapObject, String property) {
        // ksoap2's getProperty by name throws for a missing element, hence the hasProperty check.
        Object obj = soapObject.hasProperty(property) ? soapObject.getProperty(property) : null;
        // For a primitive element this is its text.
        return obj != null ? obj.toString() : null;
    }
}
