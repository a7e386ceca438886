/*
 * Pairs a numeric ID with a name, read from a response node and exposed to kSOAP as two indexed
 * properties: index 0 is ID as an integer and index 1 is Name as a string.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("serial")
public class ReductionDetails implements KvmSerializable {
    public int iD;
    public String name;

    public ReductionDetails() {
    }

    /**
     * A null node or an absent property leaves iD at 0 and name null.
     */
    public ReductionDetails(SoapObject object) {
        if (object == null) {
            return;
        }
        if (object.hasProperty("ID")) {
            Object obj = object.getProperty("ID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // Text from an exact SoapPrimitive is parsed with Integer.parseInt, so "7" gives
                // 7. Text such as "7.5", or a number beyond the int range, throws
                // NumberFormatException out of the constructor.
                iD =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                // A non-Integer number is converted by intValue, so a Double of 7.9 becomes 7.
                iD =((Number) obj).intValue();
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
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                // The int is autoboxed to Integer, matching the INTEGER_CLASS that getPropertyInfo
                // declares for index 0.
                return iD;
            case 1:
                return name;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Matches the two cases in getProperty and getPropertyInfo.
        return 2;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {
        // The names are the keys the constructor reads, so an ID and name parsed from a response
        // are written back under the same element names.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ID";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
