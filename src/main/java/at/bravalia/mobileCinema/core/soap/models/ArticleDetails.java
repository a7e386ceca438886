/*
 * Builds an article record (ID, name, price and a nested field list) from a SOAP element and hands
 * the same values back to ksoap2 by index. Each property is read only when present, in one of two
 * shapes: a SoapPrimitive parsed from its text, or an already-typed value. A missing value, or one
 * in any other shape, leaves the Java default. Indexes 0 ID, 1 Name, 2 Price and 3 Fields must
 * stay aligned across getProperty, getPropertyInfo and getPropertyCount.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArticleDetails implements KvmSerializable {

    public long iD;
    public String name;
    public double price;
    public VectorFieldItem fields;

    public ArticleDetails(){};
    public ArticleDetails(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("ID"))
        {
            Object obj =soapObject.getProperty("ID");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                iD = Long.parseLong(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                iD = ((Number) obj).longValue();
            }
        }
        if (soapObject.hasProperty("Name"))
        {
            Object obj =soapObject.getProperty("Name");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                name = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                name = (String) obj;
            }
        }
        if (soapObject.hasProperty("Price"))
        {
            Object obj =soapObject.getProperty("Price");
            // Price text "7.50" parses to 7.5. Non-numeric text throws NumberFormatException out
            // of the constructor, so no object is returned.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                price = Double.parseDouble(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                price = ((Number) obj).doubleValue();
            }
        }
        if (soapObject.hasProperty("Fields"))
        {
            // The cast fails with ClassCastException if Fields arrives as anything other than a
            // SoapObject.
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
                return name;
            case 2:
                // Returns the price boxed as a Double, the same type getPropertyInfo declares for
                // this index.
                return price;
            case 3:
                return fields;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 walks indexes 0 to 3 when writing this object, so this count must grow with any
        // added field.
        return 4;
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
                info.name = "Name";
                break;
            case 2:
                info.type = Double.class;
                info.name = "Price";
                break;
            case 3:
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
