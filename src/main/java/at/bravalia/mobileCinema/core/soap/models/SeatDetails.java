/*
 * Holds one seat's data from a SOAP response and exposes it to ksoap2 serialization as nine
 * indexed properties. The SoapObject constructor copies each named element that is present into a
 * public field. Price and Flags are parsed into double and int; absent elements keep the Java
 * default of null, 0.0 or 0. getProperty and getPropertyInfo share one index order, from 0 Row to
 * 8 Size, and getPropertyCount bounds it, so the three must change together.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SeatDetails implements KvmSerializable {

	public String row;
	public String rowName;
	public String number;
	public String category;
	public String color;
	public double price;
	public String position;
	public int flags;
	public String size;


	/**
	 * Leaves every field at its default (null strings, 0.0 price, 0 flags), so callers set the
	 * public fields themselves.
	 */
	public SeatDetails() {

	}


	/**
	 * A null obj yields the same all-default object as the no-argument constructor. Every element
	 * is read the same way: a value whose class is exactly SoapPrimitive is taken as its text, a
	 * plain String is used as is, and any other value leaves the field unchanged.
	 */
	public SeatDetails(SoapObject obj) {

		if (obj == null) {
			return;
		}

		if (obj.hasProperty("Row")) {
			Object property = obj.getProperty("Row");

			// The exact-class test means a SoapPrimitive subclass skips this branch and, not being
			// a String, is ignored.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				row = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				row = (String) property;
			}
		}
		if (obj.hasProperty("RowName")) {
			Object property = obj.getProperty("RowName");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				rowName = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				rowName = (String) property;
			}
		}
		if (obj.hasProperty("Number")) {
			Object property = obj.getProperty("Number");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				number = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				number = (String) property;
			}
		}
		if (obj.hasProperty("Category")) {
			Object property = obj.getProperty("Category");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				category = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				category = (String) property;
			}
		}
		if (obj.hasProperty("Color")) {
			Object property = obj.getProperty("Color");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				color = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				color = (String) property;
			}
		}
		if (obj.hasProperty("Price")) {
			Object property = obj.getProperty("Price");

			// Price text goes through Double.parseDouble, so "7.5" gives 7.5, while "7,50" throws
			// NumberFormatException out of the constructor. A boxed Number is converted with
			// doubleValue instead.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				price = Double.parseDouble(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				price = ((Number) property).doubleValue();
			}
		}
		if (obj.hasProperty("Position")) {
			Object property = obj.getProperty("Position");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				position = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				position = (String) property;
			}
		}
		if (obj.hasProperty("Flags")) {
			Object property = obj.getProperty("Flags");

			// Flags must be integer text: "3" gives 3, but "3.0" or an empty element throws
			// NumberFormatException.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				flags = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				flags = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("Size")) {
			Object property = obj.getProperty("Size");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				size = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				size = (String) property;
			}
		}
	}


	@Override
	public Object getProperty(int index) {
		// Returns fields in the same index order that getPropertyInfo names. Price and flags come
		// back boxed as Double and Integer, and any index outside 0–8 gives null.
		switch (index) {
		case 0:
			return row;
		case 1:
			return rowName;
		case 2:
			return number;
		case 3:
			return category;
		case 4:
			return color;
		case 5:
			return price;
		case 6:
			return position;
		case 7:
			return flags;
		case 8:
			return size;
		default:
			return null;
		}
	}


	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		// Sets the element name and type for an index in getProperty's order. Price is typed
		// Double.class, Flags is typed Integer and the rest are String. An unknown index leaves
		// info untouched.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Row";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Number";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Category";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Color";
			break;
		case 5:
			info.type = Double.class;
			info.name = "Price";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Position";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Flags";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Size";
			break;
		default:
			break;
		}
	}


	@Override
	public int getPropertyCount() {

		// Must equal the number of cases in getProperty and getPropertyInfo, because ksoap2 asks
		// for indices 0 to this count minus one.
		return 9;
	}


	@Override
	public void setProperty(int index, Object value) {

	}

}
