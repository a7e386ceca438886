/*
 * Holds registration form values and turns them into an AddrDetails made of name/value FieldItems,
 * added in call order. toAddrDetails always adds UserLevel, Addresses, FirstName, Name and Street,
 * even when their values are null. Zip, City, Phone, EMail and BirthDate are added only when
 * non-empty, and the two mail flags only when newsletter is true.
 */
package at.bravalia.mobileCinema.lugnerKino.myAccount;

import android.text.TextUtils;

import at.bravalia.mobileCinema.core.soap.models.AddrDetails;
import at.bravalia.mobileCinema.core.soap.models.FieldItem;
import at.bravalia.mobileCinema.core.soap.models.VectorFieldItem;

public class RegistrationInfo {
    public String email;
    public String phone;
    public String city;
    public String zip;
    public String street;
    public String lastName;
    public String firstName;
    public String title;
    public String birthday;
    public boolean newsletter;

    public AddrDetails toAddrDetails() {

        AddrDetails details = new AddrDetails();
        addField(details, "UserLevel", "2");

        // These four keys are sent even if the field is null or empty.
        addField(details, "Addresses", title);
        addField(details, "FirstName", firstName);
        addField(details, "Name", lastName);

        addField(details, "Street", street);
        // TextUtils.isEmpty treats null and "" alike, so both leave the key out.
        if (!TextUtils.isEmpty(zip)) {
            addField(details, "Zip", zip);
        }
        if (!TextUtils.isEmpty(city)) {
            addField(details, "City", city);
        }
        if (!TextUtils.isEmpty(phone)) {
            addField(details, "Phone", phone);
        }

        if (!TextUtils.isEmpty(email)) {
            addField(details, "EMail", email);
        }

        if (!TextUtils.isEmpty(birthday)) {
            addField(details, "BirthDate", birthday);
        }

        // When newsletter is false the flags are left out rather than sent as "false".
        if (newsletter) {
            addField(details, "MailNews", "true");
            addField(details, "MailEvents", "true");
        }

        return details;
    }

    private void addField(final AddrDetails details, final String name, final String value) {
        FieldItem item = new FieldItem();
        item.name = name;
        item.value = value;
        // The vector is created on first use; since toAddrDetails always adds UserLevel, the
        // returned details never have null fields.
        if (details.fields == null) {
            details.fields = new VectorFieldItem();
        }
        details.fields.add(item);
    }
}
