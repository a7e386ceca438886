package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * List of FieldItem read from a reply's element, one per child element. As KvmSerializable it
 * is written back element by element, each item as a FieldItem element.
 */
@SuppressWarnings("serial")
public class VectorFieldItem extends Vector<FieldItem> implements KvmSerializable {

    /**
     * Starts an empty list, to be filled with add and sent as a request element.
     */
    public VectorFieldItem() {
    }

    public VectorFieldItem(SoapObject soapObject) {
        if (soapObject == null)
            return;
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            // A child that is not a SoapObject throws ClassCastException. A null element leaves
            // the list empty.
            add(new FieldItem((SoapObject) soapObject.getProperty(i)));
        }
    }

    @Override
    public Object getProperty(int index) {
        return get(index);
    }

    @Override
    public int getPropertyCount() {
        return size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every index gets the same type and name, so each item is written as its own FieldItem
        // element.
        info.type = FieldItem.class;
        info.name = "FieldItem";
    }

    /**
     * Empty, as in the element models: the items come only from the constructor or add.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
