/*
 * Holds one payment's data (amount, payment method fields, card-style details, source address and
 * voucher list) as a kSOAP-serializable value. The SoapObject constructor copies each named child
 * of a response node into a field. getPropertyCount, getProperty and getPropertyInfo expose the
 * same ten values back to kSOAP by index 0 to 9, so these three methods must agree on index, name
 * and type. A property missing from the response leaves its field at the Java default, 0.0 or
 * null.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("serial")
public class PaymentInformation implements KvmSerializable {
    /**
     * Sent to kSOAP at index 0 as a boxed Double. It is the only numeric field; all the others are
     * strings.
     */
    public double total;
    public String paymentType;
    public String paymentCode;
    public String paymentBrand;
    public String name;
    public String refID;
    public String expiration;
    public String cVC;
    public String sourceIP;
    public String voucherIDs;

    /**
     * Leaves total at 0.0 and every string null, so the public fields can be assigned directly
     * before the object is serialized.
     */
    public PaymentInformation() {
    }

    /**
     * Builds the object from a response node. A null node gives the same all-default state as the
     * no-argument constructor.
     */
    public PaymentInformation(SoapObject object) {
        if (object == null) {
            return;
        }
        if (object.hasProperty("Total")) {
            Object obj = object.getProperty("Total");
            // Only an object whose class is exactly SoapPrimitive takes this branch. A subclass of
            // SoapPrimitive falls through to the Number check instead.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // The primitive's text is parsed, so "12.50" gives 12.5. Non-numeric text throws
                // NumberFormatException out of the constructor, and no instance is returned.
                total =(Double.parseDouble(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                // Fallback for a value already delivered as a Java number. Any other type, such as
                // a nested SoapObject, leaves total at 0.0.
                total =((Number) obj).doubleValue();
            }
        }
        if (object.hasProperty("PaymentType")) {
            Object obj = object.getProperty("PaymentType");
            // Each string property follows the same rule. An exact SoapPrimitive contributes its
            // text, a plain String is stored directly, and anything else leaves the field null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                paymentType =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                paymentType =(String) obj;
            }
        }
        if (object.hasProperty("PaymentCode")) {
            Object obj = object.getProperty("PaymentCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                paymentCode =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                paymentCode =(String) obj;
            }
        }
        if (object.hasProperty("PaymentBrand")) {
            Object obj = object.getProperty("PaymentBrand");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                paymentBrand =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                paymentBrand =(String) obj;
            }
        }
        if (object.hasProperty("Name")) {
            Object obj = object.getProperty("Name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                name =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                name =(String) obj;
            }
        }
        if (object.hasProperty("RefID")) {
            Object obj = object.getProperty("RefID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                refID =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                refID =(String) obj;
            }
        }
        if (object.hasProperty("Expiration")) {
            Object obj = object.getProperty("Expiration");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                expiration =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                expiration =(String) obj;
            }
        }
        // Expiration and CVC are read with the same string rule as the rest; no format or length
        // check is made on them here.
        if (object.hasProperty("CVC")) {
            Object obj = object.getProperty("CVC");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                cVC =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                cVC =(String) obj;
            }
        }
        if (object.hasProperty("SourceIP")) {
            Object obj = object.getProperty("SourceIP");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                sourceIP =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                sourceIP =(String) obj;
            }
        }
        // Stored as one string, exactly as delivered; nothing in this class splits it into
        // separate IDs.
        if (object.hasProperty("VoucherIDs")) {
            Object obj = object.getProperty("VoucherIDs");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                voucherIDs =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                voucherIDs =(String) obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // kSOAP reads values by index when serializing. The order here must match getPropertyInfo,
        // where index 0 is named Total and index 9 VoucherIDs.
        switch (index) {
            case 0:
                // Boxed explicitly because the method returns Object. The Double matches the
                // Double.class type that getPropertyInfo declares for index 0.
                return (Double)total;
            case 1:
                return paymentType;
            case 2:
                return paymentCode;
            case 3:
                return paymentBrand;
            case 4:
                return name;
            case 5:
                return refID;
            case 6:
                return expiration;
            case 7:
                return cVC;
            case 8:
                return sourceIP;
            case 9:
                return voucherIDs;
        }
        // Any index outside 0 to 9 returns null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the number of indexed cases in getProperty and getPropertyInfo,
        // currently ten.
        return 10;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {
        // Sets the element name and type for each index. The names are the same keys the
        // constructor looks up, so a value parsed from a response is written back under the same
        // name. The hashtable argument is not used.
        switch (index) {
            case 0:
                info.type = Double.class;
                info.name = "Total";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PaymentType";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PaymentCode";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PaymentBrand";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RefID";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Expiration";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CVC";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SourceIP";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VoucherIDs";
                break;
            // An unknown index leaves info unchanged.
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
