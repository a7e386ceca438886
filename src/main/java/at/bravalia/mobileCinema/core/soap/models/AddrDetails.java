/*
 * Maps a SOAP response element into an address record with a numeric ID, a text and a nested field
 * list, and hands the same three values back to ksoap2 by index for serialization. The SoapObject
 * constructor reads each property only when it is present, so absent ones keep their Java
 * defaults. getProperty, getPropertyInfo and getPropertyCount must agree on one index order: 0 ID,
 * 1 Text, 2 Fields.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AddrDetails implements KvmSerializable {

    public long iD;
    public String text;
    public VectorFieldItem fields;

    /**
     * Leaves iD at 0 and text and fields at null, which is also what the SoapObject constructor
     * does when it is given null.
     */
    public AddrDetails(){};
    public AddrDetails(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("ID"))
        {
            Object obj =soapObject.getProperty("ID");
            // The exact-class test means a subclass of SoapPrimitive skips this branch. parseLong
            // turns "42" into 42 and throws NumberFormatException on text such as "" or "4.2".
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                iD = Long.parseLong(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                iD = ((Number) obj).longValue();
            }
        }
        if (soapObject.hasProperty("Text"))
        {
            Object obj =soapObject.getProperty("Text");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                text = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                text = (String) obj;
            }
        }
        if (soapObject.hasProperty("Fields"))
        {
            // The cast throws ClassCastException if the Fields value is not a SoapObject.
            SoapObject fieldsObject =(SoapObject) soapObject.getProperty("Fields");
            fields = new VectorFieldItem(fieldsObject);
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return iD;
            case 1:
                return text;
            case 2:
                return fields;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = Long.class;
                info.name = "ID";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Text";
                break;
            case 2:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Fields";
                break;
            default:break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
