/*
 * Maps a SOAP film element into a flat record of 26 values, 21 kept as strings and 5 as ints, and
 * serves them back to ksoap2 by position. The SoapObject constructor reads each property by
 * element name only when it is present, converting text to numbers where the field is an int.
 * getProperty, getPropertyInfo and getPropertyCount describe the same 26 values through a shared
 * index order from 0 (ID) to 25 (ContentType). Adding or moving a field means changing all three
 * methods together, and also the constructor if the field is to be read.
 */
package at.bravalia.mobileCinema.core.soap.models;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FilmDetails implements KvmSerializable{

    /**
     * Held as int, so a text ID is parsed with Integer.parseInt, and one above 2147483647 throws
     * NumberFormatException instead of being stored.
     */
    public int iD;
    /**
     * Filled from the EDI element as a string and left null when that element is missing.
     */
    public String eDI;
    public String name;
    /**
     * Read from the Name1 element, separate from name, which comes from Name.
     */
    public String name1;
    public String originalName;
    public String trailer;
    public String imageSmall;
    public String imageLarge;
    public String description;
    public String descriptionShort;
    public String infoMusic;
    public String infoCamera;
    public String infoFilmScript;
    public String infoProduction;
    public String infoDirector;
    public String infoActors;
    /**
     * Kept as the raw text of the Start element; nothing here parses it into a date or time.
     */
    public String start;
    public String infoNation;
    /**
     * Numeric like iD, so a missing Val and a Val of 0 both leave 0 here.
     */
    public int val;
    public String rental;
    public String uRL;
    /**
     * Parsed from text when it arrives as a SoapPrimitive, so "120" becomes 120.
     */
    public int length;
    /**
     * Kept as a string, so any non-numeric form sent for AgeLimit is stored without parsing.
     */
    public String ageLimit;
    public String filmGenre;
    /**
     * Stored as a bare int. This class attaches no meaning to its values, and none to contentType
     * below either.
     */
    public int mediaType;
    public int contentType;

    /**
     * Leaves all 21 string fields null and all 5 int fields 0.
     */
    public FilmDetails(){};
    /**
     * Copies each of the 26 properties when present, accepting two shapes per property: an exact
     * SoapPrimitive converted from its text, or an already-typed String or Number. An absent, null
     * or other-shaped value leaves that field at 0 or null. The blocks are independent, so their
     * order does not matter, except that a parse failure in one block stops all later blocks.
     */
    public FilmDetails(SoapObject soapObject)
    {
        // Returning early leaves every string null and every int 0, the same state as the
        // no-argument constructor.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("ID"))
        {
            Object obj =soapObject.getProperty("ID");
            // The exact-class test skips subclasses of SoapPrimitive. They fall through to the
            // Number check and, not being Numbers, are ignored.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // The primitive's text goes to Integer.parseInt: "1024" gives 1024, while "", " 7"
                // or "7.0" throws NumberFormatException and aborts the whole constructor.
                iD = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // A Number that is not an Integer is narrowed: a Double 3.9 becomes 3, and a Long
                // keeps only its low 32 bits.
                iD = ((Number) obj).intValue();
            }
        }
        if (soapObject.hasProperty("EDI"))
        {
            Object obj =soapObject.getProperty("EDI");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // String fields take the primitive's text unchanged, with no trimming and no
                // mapping of empty text to null.
                eDI = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                eDI = (String) obj;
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
        if (soapObject.hasProperty("Name1"))
        {
            Object obj =soapObject.getProperty("Name1");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                name1 = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                name1 = (String) obj;
            }
        }
        if (soapObject.hasProperty("OriginalName"))
        {
            Object obj =soapObject.getProperty("OriginalName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                originalName = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                originalName = (String) obj;
            }
        }
        // Trailer, like the image and URL fields below, is stored as whatever text arrives;
        // nothing here checks its format.
        if (soapObject.hasProperty("Trailer"))
        {
            Object obj =soapObject.getProperty("Trailer");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                trailer = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                trailer = (String) obj;
            }
        }
        if (soapObject.hasProperty("ImageSmall"))
        {
            Object obj =soapObject.getProperty("ImageSmall");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                imageSmall = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                imageSmall = (String) obj;
            }
        }
        // ImageSmall and ImageLarge are separate elements filled independently, so one can be set
        // while the other stays null.
        if (soapObject.hasProperty("ImageLarge"))
        {
            Object obj =soapObject.getProperty("ImageLarge");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                imageLarge = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                imageLarge = (String) obj;
            }
        }
        if (soapObject.hasProperty("Description"))
        {
            Object obj =soapObject.getProperty("Description");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                description = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                description = (String) obj;
            }
        }
        if (soapObject.hasProperty("DescriptionShort"))
        {
            Object obj =soapObject.getProperty("DescriptionShort");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                descriptionShort = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                descriptionShort = (String) obj;
            }
        }
        // InfoMusic through InfoActors each map one element to one string field, and a missing
        // element leaves only that field null.
        if (soapObject.hasProperty("InfoMusic"))
        {
            Object obj =soapObject.getProperty("InfoMusic");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoMusic = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoMusic = (String) obj;
            }
        }
        if (soapObject.hasProperty("InfoCamera"))
        {
            Object obj =soapObject.getProperty("InfoCamera");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoCamera = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoCamera = (String) obj;
            }
        }
        if (soapObject.hasProperty("InfoFilmScript"))
        {
            Object obj =soapObject.getProperty("InfoFilmScript");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoFilmScript = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoFilmScript = (String) obj;
            }
        }
        // This key starts with a lowercase i, unlike the other Info keys. getPropertyInfo writes
        // the same spelling at index 13, so the two must change together to stay in step.
        if (soapObject.hasProperty("infoProduction"))
        {
            Object obj =soapObject.getProperty("infoProduction");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoProduction = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoProduction = (String) obj;
            }
        }
        if (soapObject.hasProperty("InfoDirector"))
        {
            Object obj =soapObject.getProperty("InfoDirector");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoDirector = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoDirector = (String) obj;
            }
        }
        if (soapObject.hasProperty("InfoActors"))
        {
            Object obj =soapObject.getProperty("InfoActors");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoActors = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoActors = (String) obj;
            }
        }
        if (soapObject.hasProperty("Start"))
        {
            Object obj =soapObject.getProperty("Start");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                start = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                start = (String) obj;
            }
        }
        if (soapObject.hasProperty("InfoNation"))
        {
            Object obj =soapObject.getProperty("InfoNation");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                infoNation = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                infoNation = (String) obj;
            }
        }
        // Val follows the same two-shape numeric path as ID, so the same parse failures apply.
        if (soapObject.hasProperty("Val"))
        {
            Object obj =soapObject.getProperty("Val");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                val = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                val = ((Number) obj).intValue();
            }
        }
        if (soapObject.hasProperty("Rental"))
        {
            Object obj =soapObject.getProperty("Rental");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                rental = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                rental = (String) obj;
            }
        }
        if (soapObject.hasProperty("URL"))
        {
            Object obj =soapObject.getProperty("URL");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                uRL = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                uRL = (String) obj;
            }
        }
        if (soapObject.hasProperty("Length"))
        {
            Object obj =soapObject.getProperty("Length");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // A length text such as "95" becomes 95. A negative text such as "-1" also parses,
                // since no range is checked.
                length = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                length = ((Number) obj).intValue();
            }
        }
        if (soapObject.hasProperty("AgeLimit"))
        {
            Object obj =soapObject.getProperty("AgeLimit");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                ageLimit = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                ageLimit = (String) obj;
            }
        }
        // FilmGenre is kept as one string; nothing here splits it into several genres.
        if (soapObject.hasProperty("FilmGenre"))
        {
            Object obj =soapObject.getProperty("FilmGenre");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                filmGenre = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                filmGenre = (String) obj;
            }
        }
        if (soapObject.hasProperty("MediaType"))
        {
            Object obj =soapObject.getProperty("MediaType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // MediaType and ContentType below are parsed the same way. A failure in either
                // stops the constructor after all earlier fields are set, but the partly built
                // object is never returned.
                mediaType = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                mediaType = ((Number) obj).intValue();
            }
        }
        if (soapObject.hasProperty("ContentType"))
        {
            Object obj =soapObject.getProperty("ContentType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                contentType = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // A Number-typed ContentType is narrowed with intValue, like every other int field
                // here.
                contentType = ((Number) obj).intValue();
            }
        }
    }

    /**
     * Each case returns the field at its serialization position. The five int fields come back
     * boxed as Integer, string fields may be null, and an index outside 0 to 25 returns null.
     */
    @Override
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return iD;
            case 1:
                return eDI;
            case 2:
                return name;
            case 3:
                return name1;
            case 4:
                return originalName;
            case 5:
                return trailer;
            case 6:
                return imageSmall;
            case 7:
                return imageLarge;
            case 8:
                return description;
            case 9:
                return descriptionShort;
            case 10:
                return infoMusic;
            case 11:
                return infoCamera;
            case 12:
                return infoFilmScript;
            case 13:
                return infoProduction;
            case 14:
                return infoDirector;
            case 15:
                return infoActors;
            case 16:
                return start;
            case 17:
                return infoNation;
            // Index 18 is val. Positions here must match the names getPropertyInfo gives the same
            // index, or ksoap2 would write a value under the wrong element name.
            case 18:
                return val;
            case 19:
                return rental;
            case 20:
                return uRL;
            case 21:
                return length;
            case 22:
                return ageLimit;
            case 23:
                return filmGenre;
            case 24:
                return mediaType;
            // Index 25 is the last position; it pairs with ContentType in getPropertyInfo.
            case 25:
                return contentType;
            default:
                return null;
        }
    }

    /**
     * ksoap2 writes indexes 0 through one less than this count, so it must stay one more than the
     * highest case, 25, in both switch methods.
     */
    @Override
    public int getPropertyCount() {
        return 26;
    }

    /**
     * Supplies the element name and type written for each index. The names mirror the keys the
     * constructor reads. The five int fields, at indexes 0, 18, 21, 24 and 25, are declared
     * INTEGER_CLASS, and the other 21 are STRING_CLASS.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){
            case 0:
                // INTEGER_CLASS here matches the Integer that getProperty boxes from iD.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ID";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EDI";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name1";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OriginalName";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Trailer";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ImageSmall";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ImageLarge";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Description";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DescriptionShort";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoMusic";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoCamera";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoFilmScript";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                // Matches the lowercase key the constructor looks up, so a written element can be
                // read back into infoProduction.
                info.name = "infoProduction";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoDirector";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoActors";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Start";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InfoNation";
                break;
            case 18:
                // Declared INTEGER_CLASS to match the Integer that getProperty returns for val at
                // index 18.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Val";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Rental";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                // URL at index 20 keeps its all-caps element name, the same one the constructor
                // reads.
                info.name = "URL";
                break;
            case 21:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Length";
                break;
            case 22:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AgeLimit";
                break;
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmGenre";
                break;
            case 24:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MediaType";
                break;
            case 25:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ContentType";
                break;
            // An index outside 0 to 25 leaves info as it was passed in, so its earlier name and
            // type stay.
            default:break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
