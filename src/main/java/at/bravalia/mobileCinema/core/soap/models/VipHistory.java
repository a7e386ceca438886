/*
 * Maps one VIP history entry between a ksoap2 SoapObject and nine typed fields. The SoapObject
 * constructor reads each named property, parsing numeric text into double or int. For
 * serialization, ksoap2 walks indices 0 to 8 through getPropertyInfo and getProperty, with
 * getPropertyCount setting the bound. Indices, names and types must stay the same across these
 * methods and the constructor.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VipHistory implements KvmSerializable {

	/**
	 * The fields appear in the order of serialization indices 0 to 8.
	 */
	public String vipID;
	public String vipCode;
	public String date1;
	public String text;
	public double total;
	public int count;
	public int filmID;
	public int centerID;
	public int bonusPoints;

	public VipHistory() {
	}

	/**
	 * Each property is copied only when present and non-null. Missing ones leave strings null and
	 * numbers 0. A null argument returns an object with all defaults.
	 */
	public VipHistory(SoapObject soapobject) {
		if (soapobject == null)
			return;
		if (soapobject.hasProperty("VipID")) {
			Object obj = soapobject.getProperty("VipID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.vipID = ((SoapPrimitive) obj).toString();
			else if (obj != null && obj instanceof String)
				this.vipID = (String) obj;
		}
		if (soapobject.hasProperty("VipCode")) {
			Object obj = soapobject.getProperty("VipCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.vipCode = ((SoapPrimitive) obj).toString();
			else if (obj != null && obj instanceof String)
				this.vipCode = (String) obj;
		}
		// Date1 is kept as the raw text received; nothing here parses it as a date.
		if (soapobject.hasProperty("Date1")) {
			Object obj = soapobject.getProperty("Date1");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.date1 = ((SoapPrimitive) obj).toString();
			else if (obj != null && obj instanceof String)
				this.date1 = (String) obj;
		}
		if (soapobject.hasProperty("Text")) {
			Object obj = soapobject.getProperty("Text");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.text = ((SoapPrimitive) obj).toString();
			else if (obj != null && obj instanceof String)
				this.text = (String) obj;
		}
		if (soapobject.hasProperty("Total")) {
			Object obj = soapobject.getProperty("Total");
			// Text such as "7.5" becomes 7.5. Non-numeric text throws NumberFormatException and
			// construction stops.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.total = Double.parseDouble(((SoapPrimitive) obj).toString());
			else if (obj != null && obj instanceof Number)
				this.total = ((Number) obj).doubleValue();
		}
		if (soapobject.hasProperty("Count")) {
			Object obj = soapobject.getProperty("Count");
			// Integer.parseInt rejects decimal text, so "2.0" throws. The same holds for FilmID,
			// CenterID and BonusPoints.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.count = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj != null && obj instanceof Number)
				this.count = ((Number) obj).intValue();
		}
		if (soapobject.hasProperty("FilmID")) {
			Object obj = soapobject.getProperty("FilmID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.filmID = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj != null && obj instanceof Number)
				this.filmID = ((Number) obj).intValue();
		}
		if (soapobject.hasProperty("CenterID")) {
			Object obj = soapobject.getProperty("CenterID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.centerID = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj != null && obj instanceof Number)
				this.centerID = ((Number) obj).intValue();
		}
		if (soapobject.hasProperty("BonusPoints")) {
			Object obj = soapobject.getProperty("BonusPoints");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
				this.bonusPoints = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj != null && obj instanceof Number)
				this.bonusPoints = ((Number) obj).intValue();
		}
	}

	/**
	 * Index order matches getPropertyInfo. The int and double fields come back autoboxed as
	 * Integer and Double.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return this.vipID;
			case 1:
				return this.vipCode;
			case 2:
				return this.date1;
			case 3:
				return this.text;
			case 4:
				return this.total;
			case 5:
				return this.count;
			case 6:
				return this.filmID;
			case 7:
				return this.centerID;
			case 8:
				return this.bonusPoints;
			// Indices outside 0 to 8 return null.
			default:
				break;
		}
		return null;
	}

	/**
	 * Element names here are the same strings the constructor looks up, so values written under a
	 * name are read back under it.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "VipID";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "VipCode";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Date1";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Text";
				break;
			case 4:
				info.type = Double.class;
				info.name = "Total";
				break;
			case 5:
				info.type = Integer.class;
				info.name = "Count";
				break;
			case 6:
				info.type = Integer.class;
				info.name = "FilmID";
				break;
			case 7:
				info.type = Integer.class;
				info.name = "CenterID";
				break;
			case 8:
				info.type = Integer.class;
				info.name = "BonusPoints";
				break;
			// For an unknown index, info is left as the caller passed it.
			default:
				break;
		}
	}

	/**
	 * This must match the nine cases handled in getProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 9;
	}

	@Override
	public void setProperty(int index, Object value) {

	}
}
