/*
 * Represents one name/value pair read from a SOAP element, with both parts kept as strings, and
 * reports them back to ksoap2 as indexes 0 and 1. A null element, or a property that is missing or
 * not a string, leaves the matching field null.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FieldItem implements KvmSerializable {

    public String name;
    public String value;

    /**
     * The no-argument form leaves both fields null.
     */
    public FieldItem(){};
    public FieldItem(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Name"))
        {
            Object obj =soapObject.getProperty("Name");
            // A SoapPrimitive is taken by its text form and a plain String is used as is. Any
            // other object, including a SoapPrimitive subclass, is ignored.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                name = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                name = (String) obj;
            }
        }
        if (soapObject.hasProperty("Value"))
        {
            Object obj =soapObject.getProperty("Value");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                value = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                value = (String) obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return name;
            case 1:
                return value;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Fixes serialization at exactly two properties. An index past 1 gets null from
        // getProperty and an untouched PropertyInfo from getPropertyInfo.
        return 2;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Both entries are declared as strings under the same names the constructor reads, so
        // names written out match the names read in.
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Value";
                break;
            default:break;
        }
    }

    @Override
    public void setProperty(int index, Object newValue) {
    }
}
