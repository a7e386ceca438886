/*
 * Holds the outcome of a basket-processing call as four strings read from a response node. The
 * SoapObject constructor copies the Action, Text, MPay24ID and PickupCode children into fields.
 * The indexed KvmSerializable methods expose the same four values to kSOAP in that order, so
 * index, name and type must line up across getProperty, getPropertyInfo and getPropertyCount.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("serial")
public class ProcessBasketResult implements KvmSerializable {
    public String action;
    public String text;
    public String mPay24ID;
    public String pickupCode;

    /**
     * Leaves all four fields null.
     */
    public ProcessBasketResult() {
    }

    /**
     * A null node, a missing property, or a value that is neither an exact SoapPrimitive nor a
     * String leaves the matching field null.
     */
    public ProcessBasketResult(SoapObject object) {
        if (object == null) {
            return;
        }
        if (object.hasProperty("Action")) {
            Object obj = object.getProperty("Action");
            // The class must be exactly SoapPrimitive, not a subclass. The value's text is stored
            // unchanged.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                action =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                action =(String) obj;
            }
        }
        if (object.hasProperty("Text")) {
            Object obj = object.getProperty("Text");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                text =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                text =(String) obj;
            }
        }
        if (object.hasProperty("MPay24ID")) {
            Object obj = object.getProperty("MPay24ID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                mPay24ID =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                mPay24ID =(String) obj;
            }
        }
        if (object.hasProperty("PickupCode")) {
            Object obj = object.getProperty("PickupCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                pickupCode =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                pickupCode =(String) obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // Index order is 0 Action, 1 Text, 2 MPay24ID and 3 PickupCode, the same as in
        // getPropertyInfo. Any other index returns null.
        switch (index) {
            case 0:
                return action;
            case 1:
                return text;
            case 2:
                return mPay24ID;
            case 3:
                return pickupCode;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Kept at four to match the cases in both indexed methods.
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {
        // Every value is declared as a string and named with the key the constructor reads. The
        // hashtable argument is unused, and an unknown index leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Action";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Text";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MPay24ID";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PickupCode";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
