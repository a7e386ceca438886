/*
 * Describes one show record both as a ksoap2-serializable SOAP object and as an ORMLite database
 * row. The SoapObject constructor pulls each named element into a public field, parsing text to
 * int, double or boolean where needed; absent elements keep Java defaults. getProperty,
 * getPropertyInfo and setProperty share one index order, from 0 Type to 26 Message, bounded by
 * getPropertyCount's 27. Adding a field therefore means touching all four methods plus the
 * constructor. The @DatabaseField annotations map the same fields to table columns, and prg_id,
 * res_id and ref_id together form a unique combination.
 */
package at.bravalia.mobileCinema.core.soap.models;

import com.j256.ormlite.field.DatabaseField;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ShowDetails implements KvmSerializable {

	/**
	 * Usable by other code when naming these columns in queries. Each constant is also the
	 * columnName of its field below, so changing a constant renames the database column.
	 */
	public static final String COLUMN_PRG_ID = "prg_id";
	public static final String COLUMN_START_TIME = "start_time";
	public static final String COLUMN_END_TIME = "end_time";
	public static final String COLUMN_RES_ID = "res_id";
	public static final String COLUMN_REF_ID = "ref_id";

	@DatabaseField
	public String type;
	/**
	 * uniqueCombo on prg_id, res_id and ref_id makes ORMLite declare the three columns jointly
	 * unique. Two rows may share any one or two of the values but not all three, so (5, 12, "A")
	 * and (5, 12, "B") can coexist.
	 */
	@DatabaseField(columnName = COLUMN_PRG_ID, uniqueCombo = true)
	public int prgID;
	@DatabaseField(columnName = "film_name")
	public String filmName;
	@DatabaseField(columnName = "film_id")
	public int filmID;
	@DatabaseField(columnName = COLUMN_START_TIME)
	public String startTime;
	@DatabaseField(columnName = COLUMN_END_TIME)
	public String endTime;
	@DatabaseField
	public String screen;
	@DatabaseField(columnName = "center_name")
	public String centerName;
	@DatabaseField
	public String rows;
	@DatabaseField
	public String seats;
	@DatabaseField(columnName = "seat_count")
	public int seatCount;
	@DatabaseField
	public String reductions;
	@DatabaseField(columnName = "reduction_ids")
	public String reductionIDs;
	@DatabaseField
	public double total;
	@DatabaseField
	public double balance;
	@DatabaseField(columnName = COLUMN_RES_ID, uniqueCombo = true)
	public int resID;
	@DatabaseField(columnName = "res_type")
	public int resType;
	@DatabaseField(columnName = "res_vip_id")
	public int resVipID;
	@DatabaseField(columnName = "res_limit")
	public int resLimit;
	@DatabaseField(columnName = COLUMN_REF_ID, uniqueCombo = true)
	public String refID;
	@DatabaseField
	public boolean printed;
	/**
	 * The customer and VIP columns are ordinary columns outside the unique combo, so the same
	 * custID or vipID can appear on many rows.
	 */
	@DatabaseField(columnName = "cust_id")
	public int custID;
	@DatabaseField(columnName = "cust_name")
	public String custName;
	@DatabaseField(columnName = "cust_email")
	public String custEMail;
	@DatabaseField(columnName="vip_id")
	public int vipID;
	@DatabaseField
	public String vouchers;
	@DatabaseField
	public String message;


	/**
	 * ORMLite creates instances through this no-argument constructor when reading rows, then fills
	 * the annotated fields.
	 */
	public ShowDetails() {

	}


	/**
	 * Copies each element of obj that is present into its field and leaves the rest at the
	 * default; a null obj returns an all-default object. A value whose class is exactly
	 * SoapPrimitive is parsed from its text. A value already of the field's Java type (String,
	 * Number or Boolean) is used directly, and any other value is skipped.
	 */
	public ShowDetails(SoapObject obj) {

		if (obj == null) {
			return;
		}

		if (obj.hasProperty("Type")) {
			Object property = obj.getProperty("Type");

			// Exact-class match: a SoapPrimitive subclass is not accepted here and, unless it is a
			// String, leaves type null.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				type = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				type = (String) property;
			}
		}
		if (obj.hasProperty("PrgID")) {
			Object property = obj.getProperty("PrgID");

			// Integer fields go through Integer.parseInt, so "42" gives 42, but "42.0", " 42" or
			// an empty element throws NumberFormatException and no object is built. A boxed Number
			// takes intValue, which truncates 42.9 to 42.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				prgID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				prgID = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("FilmName")) {
			Object property = obj.getProperty("FilmName");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				filmName = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				filmName = (String) property;
			}
		}
		if (obj.hasProperty("FilmID")) {
			Object property = obj.getProperty("FilmID");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				filmID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				filmID = ((Number) property).intValue();
			}
		}
		// StartTime and EndTime are kept as the raw text of the response with no date parsing.
		// Comparing them as strings orders them correctly only if that text format sorts
		// lexically.
		if (obj.hasProperty("StartTime")) {
			Object property = obj.getProperty("StartTime");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				startTime = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				startTime = (String) property;
			}
		}
		if (obj.hasProperty("EndTime")) {
			Object property = obj.getProperty("EndTime");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				endTime = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				endTime = (String) property;
			}
		}
		if (obj.hasProperty("Screen")) {
			Object property = obj.getProperty("Screen");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				screen = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				screen = (String) property;
			}
		}
		if (obj.hasProperty("CenterName")) {
			Object property = obj.getProperty("CenterName");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				centerName = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				centerName = (String) property;
			}
		}
		if (obj.hasProperty("Rows")) {
			Object property = obj.getProperty("Rows");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				rows = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				rows = (String) property;
			}
		}
		// Rows and Seats are stored as plain text without splitting. seatCount is read from its
		// own element and is independent of the seats text.
		if (obj.hasProperty("Seats")) {
			Object property = obj.getProperty("Seats");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				seats = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				seats = (String) property;
			}
		}
		if (obj.hasProperty("SeatCount")) {
			Object property = obj.getProperty("SeatCount");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				seatCount = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				seatCount = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("Reductions")) {
			Object property = obj.getProperty("Reductions");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				reductions = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				reductions = (String) property;
			}
		}
		// Reductions and ReductionIDs arrive as two separate text elements, and nothing here pairs
		// their entries up.
		if (obj.hasProperty("ReductionIDs")) {
			Object property = obj.getProperty("ReductionIDs");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				reductionIDs = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				reductionIDs = (String) property;
			}
		}
		if (obj.hasProperty("Total")) {
			Object property = obj.getProperty("Total");

			// Money values use Double.parseDouble: "12.50" becomes 12.5, while a comma decimal
			// such as "12,50" throws NumberFormatException. Balance below follows the same rule.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				total = Double.parseDouble(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				total = ((Number) property).doubleValue();
			}
		}
		if (obj.hasProperty("Balance")) {
			Object property = obj.getProperty("Balance");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				balance = Double.parseDouble(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				balance = ((Number) property).doubleValue();
			}
		}
		if (obj.hasProperty("ResID")) {
			Object property = obj.getProperty("ResID");

			// ResID feeds the res_id unique-combo column. When the element is missing the field
			// stays 0, so such rows share res_id 0 and are told apart only by prg_id and ref_id.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				resID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				resID = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("ResType")) {
			Object property = obj.getProperty("ResType");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				resType = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				resType = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("ResVipID")) {
			Object property = obj.getProperty("ResVipID");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				resVipID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				resVipID = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("ResLimit")) {
			Object property = obj.getProperty("ResLimit");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				resLimit = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				resLimit = ((Number) property).intValue();
			}
		}
		// RefID stays text although it sits in the unique combo with two int columns; an absent
		// element leaves it null.
		if (obj.hasProperty("RefID")) {
			Object property = obj.getProperty("RefID");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				refID = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				refID = (String) property;
			}
		}
		if (obj.hasProperty("Printed")) {
			Object property = obj.getProperty("Printed");

			// Boolean.parseBoolean never throws: "true" in any letter case gives true, while "1",
			// "yes" or an empty element gives false.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				printed = Boolean.parseBoolean(primitive.toString());
			}
			else if (property != null && property instanceof Boolean) {
				printed = (Boolean) property;
			}
		}
		if (obj.hasProperty("CustID")) {
			Object property = obj.getProperty("CustID");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				custID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				custID = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("CustName")) {
			Object property = obj.getProperty("CustName");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				custName = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				custName = (String) property;
			}
		}
		if (obj.hasProperty("CustEMail")) {
			Object property = obj.getProperty("CustEMail");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				custEMail = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				custEMail = (String) property;
			}
		}
		if (obj.hasProperty("VipID")) {
			Object property = obj.getProperty("VipID");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				vipID = Integer.parseInt(primitive.toString());
			}
			else if (property != null && property instanceof Number) {
				vipID = ((Number) property).intValue();
			}
		}
		if (obj.hasProperty("Vouchers")) {
			Object property = obj.getProperty("Vouchers");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				vouchers = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				vouchers = (String) property;
			}
		}
		if (obj.hasProperty("Message")) {
			Object property = obj.getProperty("Message");

			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				message = primitive.toString();
			}
			else if (property != null && property instanceof String) {
				message = (String) property;
			}
		}
	}


	@Override
	public Object getProperty(int index) {
		// Returns each field by index in the order getPropertyInfo names them. int, double and
		// boolean fields come back boxed as Integer, Double and Boolean, which matches what
		// setProperty's casts expect. An index outside 0–26 gives null.
		switch (index) {
		case 0:
			return type;
		case 1:
			return prgID;
		case 2:
			return filmName;
		case 3:
			return filmID;
		case 4:
			return startTime;
		case 5:
			return endTime;
		case 6:
			return screen;
		case 7:
			return centerName;
		case 8:
			return rows;
		case 9:
			return seats;
		case 10:
			return seatCount;
		case 11:
			return reductions;
		case 12:
			return reductionIDs;
		case 13:
			return total;
		case 14:
			return balance;
		case 15:
			return resID;
		case 16:
			return resType;
		case 17:
			return resVipID;
		case 18:
			return resLimit;
		case 19:
			return refID;
		case 20:
			return printed;
		case 21:
			return custID;
		case 22:
			return custName;
		case 23:
			return custEMail;
		case 24:
			return vipID;
		case 25:
			return vouchers;
		case 26:
			return message;
		default:
			return null;
		}
	}


	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		// Describes the element for an index; its name matches the string the SoapObject
		// constructor looks up. Its type is STRING_CLASS, INTEGER_CLASS or BOOLEAN_CLASS, or
		// Double.class for Total and Balance. An unknown index leaves info as passed in, and the
		// properties table is never read.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PrgID";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FilmName";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "FilmID";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StartTime";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EndTime";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Screen";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CenterName";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Rows";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Seats";
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SeatCount";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Reductions";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReductionIDs";
			break;
		case 13:
			info.type = Double.class;
			info.name = "Total";
			break;
		case 14:
			info.type = Double.class;
			info.name = "Balance";
			break;
		case 15:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ResID";
			break;
		case 16:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ResType";
			break;
		case 17:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ResVipID";
			break;
		case 18:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ResLimit";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RefID";
			break;
		case 20:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "Printed";
			break;
		case 21:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CustID";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CustName";
			break;
		case 23:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CustEMail";
			break;
		case 24:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "VipID";
			break;
		case 25:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Vouchers";
			break;
		case 26:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Message";
			break;
		default:
			break;
		}
	}

	@Override
	public int getPropertyCount() {

		// Must match the 27 indices 0–26 handled by getProperty, getPropertyInfo and setProperty.
		// ksoap2 visits indices from 0 up to this count minus one, so a larger value would reach
		// the null default cases.
		return 27;
	}


	@Override
	public void setProperty(int index, Object value) {

		// Stores value into the field for the index with an unchecked cast, so value must already
		// be the boxed type getProperty returns there: an Integer for index 1, a Double for 13, a
		// Boolean for 20. A wrong type throws ClassCastException. Null for an int, double or
		// boolean field throws NullPointerException on unboxing, while null is fine for String
		// fields.
		switch (index) {
		case 0:
			type = (String) value;
			break;
		case 1:
			prgID = (Integer) value;
			break;
		case 2:
			filmName = (String) value;
			break;
		case 3:
			filmID = (Integer) value;
			break;
		case 4:
			startTime = (String) value;
			break;
		case 5:
			endTime = (String) value;
			break;
		case 6:
			screen = (String) value;
			break;
		case 7:
			centerName = (String) value;
			break;
		case 8:
			rows = (String) value;
			break;
		case 9:
			seats = (String) value;
			break;
		case 10:
			seatCount = (Integer) value;
			break;
		case 11:
			reductions = (String) value;
			break;
		case 12:
			reductionIDs = (String) value;
			break;
		case 13:
			// Only a Double is accepted here; an Integer 12 throws ClassCastException rather than
			// widening to 12.0.
			total = (Double) value;
			break;
		case 14:
			balance = (Double) value;
			break;
		case 15:
			resID = (Integer) value;
			break;
		case 16:
			resType = (Integer) value;
			break;
		case 17:
			resVipID = (Integer) value;
			break;
		case 18:
			resLimit = (Integer) value;
			break;
		case 19:
			refID = (String) value;
			break;
		case 20:
			printed = (Boolean) value;
			break;
		case 21:
			custID = (Integer) value;
			break;
		case 22:
			custName = (String) value;
			break;
		case 23:
			custEMail = (String) value;
			break;
		case 24:
			vipID = (Integer) value;
			break;
		case 25:
			vouchers = (String) value;
			break;
		case 26:
			message = (String) value;
			break;
		// Indices outside 0–26 are ignored without error.
		default:
			break;
		}
	}

}
