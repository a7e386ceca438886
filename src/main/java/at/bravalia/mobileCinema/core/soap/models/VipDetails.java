/*
 * Maps one VIP account record between a ksoap2 SoapObject and typed Java fields, in both
 * directions. The SoapObject constructor reads thirteen named properties one by one, turning each
 * into a string, number or boolean field. For serialization, ksoap2 asks getPropertyCount for the
 * number of properties, then calls getPropertyInfo and getProperty for each index from 0 up to
 * that count minus one. These three methods must agree on index, name and type so that each value
 * goes out under its own element name.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VipDetails implements KvmSerializable {

    /**
     * The fields are listed in the same order as the serialization indices 0 to 12 used in
     * getProperty and getPropertyInfo.
     */
    public String vipID;
    public String vipCode;
    /**
     * Filled by Double.parseDouble when the value arrives as text, so "12.50" becomes 12.5.
     */
    public double balance;
    public String expiration;
    public String creationDate;
    public int type;
    public String text;
    public String group;
    public int maxTickets;
    /**
     * Stays false when the Locked property is absent or null, so a missing flag reads as unlocked.
     */
    public boolean locked;
    public String lockReason;
    public int freeTickets;
    public int bonusPoints;

    public VipDetails() {
    }

    /**
     * Each field is set only when its property is present and non-null. Otherwise the field keeps
     * its Java default: null for strings, 0 for numbers and false for locked. Properties are read
     * independently, so their order in the response does not matter.
     */
    public VipDetails(SoapObject soapobject) {
        // A null SoapObject gives an object with every field at its default, the same as the
        // no-argument constructor.
        if (soapobject == null)
            return;
        if (soapobject.hasProperty("VipID")) {
            Object obj = soapobject.getProperty("VipID");
            // The exact-class check takes the SoapPrimitive path, which uses its text. The String
            // branch covers values that ksoap2 has already turned into plain Java strings.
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
        if (soapobject.hasProperty("Balance")) {
            Object obj = soapobject.getProperty("Balance");
            // A text value that is not a valid number, such as an empty string, makes
            // Double.parseDouble throw NumberFormatException, and construction fails.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.balance = Double.parseDouble(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.balance = ((Number) obj).doubleValue();
        }
        if (soapobject.hasProperty("Expiration")) {
            Object obj = soapobject.getProperty("Expiration");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.expiration = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                this.expiration = (String) obj;
        }
        if (soapobject.hasProperty("CreationDate")) {
            Object obj = soapobject.getProperty("CreationDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.creationDate = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                this.creationDate = (String) obj;
        }
        if (soapobject.hasProperty("Type")) {
            Object obj = soapobject.getProperty("Type");
            // Integer.parseInt accepts only whole-number text. "3" gives 3, but "3.0" or "" throws
            // NumberFormatException out of the constructor. The same applies to MaxTickets,
            // FreeTickets and BonusPoints.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.type = Integer.parseInt(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.type = ((Number) obj).intValue();
        }
        if (soapobject.hasProperty("Text")) {
            Object obj = soapobject.getProperty("Text");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.text = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                this.text = (String) obj;
        }
        if (soapobject.hasProperty("Group")) {
            Object obj = soapobject.getProperty("Group");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.group = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                this.group = (String) obj;
        }
        if (soapobject.hasProperty("MaxTickets")) {
            Object obj = soapobject.getProperty("MaxTickets");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.maxTickets = Integer.parseInt(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.maxTickets = ((Number) obj).intValue();
        }
        if (soapobject.hasProperty("Locked")) {
            Object obj = soapobject.getProperty("Locked");
            // Boolean.parseBoolean ignores case and returns true only for "true". "True" gives
            // true, while "1" or "yes" gives false.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.locked = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Boolean)
                this.locked = (Boolean) obj;
        }
        if (soapobject.hasProperty("LockReason")) {
            Object obj = soapobject.getProperty("LockReason");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this. lockReason = ((SoapPrimitive) obj).toString();
            else if (obj != null && obj instanceof String)
                this. lockReason = (String) obj;
        }
        if (soapobject.hasProperty("FreeTickets")) {
            Object obj = soapobject.getProperty("FreeTickets");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
                this.freeTickets = Integer.parseInt(((SoapPrimitive) obj).toString());
            else if (obj != null && obj instanceof Number)
                this.freeTickets = ((Number) obj).intValue();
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
     * Returns the field for a serialization index, using the same numbering as getPropertyInfo.
     * Primitive fields are autoboxed, so index 2 returns a Double and index 9 returns a Boolean.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.vipID;
            case 1:
                return this.vipCode;
            case 2:
                return this.balance;
            case 3:
                return this.expiration;
            case 4:
                return this.creationDate;
            case 5:
                return this.type;
            case 6:
                return this.text;
            case 7:
                return this.group;
            case 8:
                return this.maxTickets;
            case 9:
                return this.locked;
            case 10:
                return this.lockReason;
            case 11:
                return this.freeTickets;
            case 12:
                return this.bonusPoints;
            // Any index outside 0 to 12 falls through to return null.
            default:
                break;
        }
        return null;
    }

    /**
     * Fills the name and type that ksoap2 uses for the element at each index. The names match the
     * property names the constructor reads, so a value written under one name is read back under
     * the same name.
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
                info.type = Double.class;
                info.name = "Balance";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Expiration";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreationDate";
                break;
            case 5:
                info.type = Integer.class;
                info.name = "Type";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Text";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Group";
                break;
            case 8:
                info.type = Integer.class;
                info.name = "MaxTickets";
                break;
            case 9:
                info.type = Boolean.class;
                info.name = "Locked";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LockReason";
                break;
            case 11:
                info.type = Integer.class;
                info.name = "FreeTickets";
                break;
            case 12:
                info.type = Integer.class;
                info.name = "BonusPoints";
                break;
            // For an unknown index, info is left as the caller passed it.
            default:
                break;
        }
    }

    /**
     * This must equal the number of cases in getProperty and getPropertyInfo. A larger count would
     * serialize null entries, and a smaller one would drop the last fields.
     */
    @Override
    public int getPropertyCount() {
        return 13;
    }

    @Override
    public void setProperty(int index, Object value) {

    }
}
