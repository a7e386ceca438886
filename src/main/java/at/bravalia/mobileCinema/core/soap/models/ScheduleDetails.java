/*
 * Describes one scheduled showing. It carries film data (title, ID, age limit, rating, nation,
 * genre, media and content type codes, image, length, start) and program data (date, time, status,
 * ID, screen, text). The SoapObject constructor fills the fields from named response children, and
 * the indexed KvmSerializable methods expose seventeen of them to kSOAP in a fixed order. The
 * OrmLite annotations map eighteen fields to columns of one table, with prgID as its key. The SOAP
 * index order and the column layout are independent, so a new field needs a constructor branch, a
 * case in both indexed methods, a higher count and its own column annotation.
 */
package at.bravalia.mobileCinema.core.soap.models;

import at.bravalia.mobileCinema.core.database.ScheduleDetailsDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * This class represents a schedule detail. It can be serialized by SOAP and deserialized from the web service results
 * and by using OrmLite, it is also possible to save it in a local SQLite DB.
 */
@DatabaseTable(tableName = ScheduleDetails.TABLE_NAME, daoClass = ScheduleDetailsDao.class)
@SuppressWarnings("serial")
public class ScheduleDetails implements KvmSerializable {
    // Names of the database table
    public static final String TABLE_NAME = "schedule_details";
    /**
     * Each constant is the column name used by the matching field annotation below. Code that
     * builds queries can refer to a column through the constant instead of repeating the text.
     */
    public static final String COLUMN_FILM_TITLE = "film_title";
    public static final String COLUMN_FILM_AGE_LIMIT = "film_age_limit";
    public static final String COLUMN_FILM_RATING = "film_rating";
    public static final String COLUMN_FILM_NATION = "film_nation";
    public static final String COLUMN_FILM_GENRE = "film_genre";
    public static final String COLUMN_FILM_MEDIA_TYPE = "film_media_type";
    public static final String COLUMN_FILM_CONTENT_TYPE = "film_content_type";
    public static final String COLUMN_FILM_IMAGE = "film_img";
    public static final String COLUMN_FILM_LENGTH = "film_length";
    public static final String COLUMN_FILM_START = "film_start";
    public static final String COLUMN_PRG_DATE = "prg_date";
    public static final String COLUMN_PRG_TIME = "prg_time";
    public static final String COLUMN_PRG_STATUS = "prg_status";
    public static final String COLUMN_PRG_SCREEN = "prg_screen";
    public static final String COLUMN_PRG_TEXT = "prg_text";
    public static final String COLUMN_PRG_DATE_LONG = "prg_date_long";
    public static final String COLUMN_FILM_ID = "film_id";
    /**
     * Column of the table's key field, prgID.
     */
    public static final String COLUMN_PRG_ID = "prg_id";

    @DatabaseField(columnName = COLUMN_FILM_TITLE)
    public String filmTitle;

    @DatabaseField(columnName = COLUMN_FILM_AGE_LIMIT)
    public String filmAgelimit;

    @DatabaseField(columnName = COLUMN_FILM_RATING)
    public String filmRating;

    @DatabaseField(columnName = COLUMN_FILM_NATION)
    public String filmNation;

    @DatabaseField(columnName = COLUMN_FILM_GENRE)
    public String filmGenre;

    /**
     * Media type, content type, length, time and status are stored as int columns. When they come
     * from a response, they are parsed from text with Integer.parseInt.
     */
    @DatabaseField(columnName = COLUMN_FILM_MEDIA_TYPE)
    public int filmMediaType;

    @DatabaseField(columnName = COLUMN_FILM_CONTENT_TYPE)
    public int filmContentType;

    @DatabaseField(columnName = COLUMN_FILM_IMAGE)
    public String filmImg;

    @DatabaseField(columnName = COLUMN_FILM_LENGTH)
    public int filmLength;

    @DatabaseField(columnName = COLUMN_FILM_START)
    public String filmStart;

    /**
     * The program date and the film start stay as the text the service delivers; this class does
     * no date parsing.
     */
    @DatabaseField(columnName = COLUMN_PRG_DATE)
    public String prgDate;

    @DatabaseField(columnName = COLUMN_PRG_TIME)
    public int prgTime;

    @DatabaseField(columnName = COLUMN_PRG_STATUS)
    public int prgStatus;

    /**
     * The screen is kept as text, unlike the numeric program fields around it.
     */
    @DatabaseField(columnName = COLUMN_PRG_SCREEN)
    public String prgScreen;

    @DatabaseField(columnName = COLUMN_PRG_TEXT)
    public String prgText;

    /**
     * Neither filled by the SoapObject constructor nor among the seventeen SOAP properties, so it
     * stays 0 until something assigns it. The name is a literal with the same text as
     * COLUMN_PRG_DATE_LONG, so changing that constant alone does not rename this column.
     */
    @DatabaseField(columnName = "prg_date_long")
    public long prgDateLong;
    /**
     * Also a literal equal to its constant, COLUMN_FILM_ID. The field is filled from FilmID and
     * sent at SOAP index 1.
     */
    @DatabaseField(columnName = "film_id")
    public long filmID;
    /**
     * Primary key of the table. OrmLite identifies rows by this value, so two objects with the
     * same prgID refer to the same row, and an object built from a response without PrgID carries
     * the key 0.
     */
    @DatabaseField(columnName = "prg_id", id = true, unique = true)
    public long prgID;

    /**
     * OrmLite creates instances through this no-argument constructor and then sets the fields from
     * the columns.
     */
    public ScheduleDetails() {
    }

    /**
     * A null node, an absent property or a value of another type leaves the field at its default
     * (null, 0 or 0L). Properties are read in sequence, and a parse failure throws
     * NumberFormatException out of the constructor, so no instance is returned.
     */
    public ScheduleDetails(SoapObject object) {
        if (object == null) {
            return;
        }
        if (object.hasProperty("FilmTitle")) {
            Object obj = object.getProperty("FilmTitle");
            // String fields take the text of an exact SoapPrimitive or a plain String. A
            // SoapPrimitive subclass, or any other type, falls through and leaves the field null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmTitle =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmTitle =(String) obj;
            }
        }
        if (object.hasProperty("FilmID")) {
            Object obj = object.getProperty("FilmID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // Long.parseLong on the text, so "40213" gives 40213L. Decimal or non-numeric text
                // throws.
                filmID =(Long.parseLong(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                // A number already in Java form is converted by longValue, so a Double of 3.9
                // gives 3.
                filmID =((Number) obj).longValue();
            }
        }
        if (object.hasProperty("FilmAgelimit")) {
            Object obj = object.getProperty("FilmAgelimit");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmAgelimit =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmAgelimit =(String) obj;
            }
        }
        if (object.hasProperty("FilmRating")) {
            Object obj = object.getProperty("FilmRating");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmRating =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmRating =(String) obj;
            }
        }
        if (object.hasProperty("FilmNation")) {
            Object obj = object.getProperty("FilmNation");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmNation =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmNation =(String) obj;
            }
        }
        if (object.hasProperty("FilmGenre")) {
            Object obj = object.getProperty("FilmGenre");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmGenre =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmGenre =(String) obj;
            }
        }
        if (object.hasProperty("FilmMediaType")) {
            Object obj = object.getProperty("FilmMediaType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // Parsed with Integer.parseInt, so decimal text or a value beyond the int range
                // throws. The stored code is not checked against any list of allowed values.
                filmMediaType =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                filmMediaType =((Number) obj).intValue();
            }
        }
        if (object.hasProperty("FilmContentType")) {
            Object obj = object.getProperty("FilmContentType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmContentType =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                filmContentType =((Number) obj).intValue();
            }
        }
        if (object.hasProperty("FilmImg")) {
            Object obj = object.getProperty("FilmImg");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmImg =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmImg =(String) obj;
            }
        }
        if (object.hasProperty("FilmLength")) {
            Object obj = object.getProperty("FilmLength");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmLength =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                filmLength =((Number) obj).intValue();
            }
        }
        if (object.hasProperty("FilmStart")) {
            Object obj = object.getProperty("FilmStart");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                filmStart =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                filmStart =(String) obj;
            }
        }
        if (object.hasProperty("PrgDate")) {
            Object obj = object.getProperty("PrgDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                prgDate =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                prgDate =(String) obj;
            }
        }
        if (object.hasProperty("PrgTime")) {
            Object obj = object.getProperty("PrgTime");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                prgTime =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                prgTime =((Number) obj).intValue();
            }
        }
        if (object.hasProperty("PrgStatus")) {
            Object obj = object.getProperty("PrgStatus");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                prgStatus =(Integer.parseInt(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                prgStatus =((Number) obj).intValue();
            }
        }
        if (object.hasProperty("PrgID")) {
            Object obj = object.getProperty("PrgID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // The table key is taken from the response here, so rows saved from response
                // objects are keyed by the service's PrgID.
                prgID =(Long.parseLong(primitive.toString()));
            } else if (obj != null && obj instanceof Number) {
                prgID =((Number) obj).longValue();
            }
        }
        if (object.hasProperty("PrgScreen")) {
            Object obj = object.getProperty("PrgScreen");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                prgScreen =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                prgScreen =(String) obj;
            }
        }
        if (object.hasProperty("PrgText")) {
            Object obj = object.getProperty("PrgText");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                prgText =(primitive.toString());
            } else if (obj != null && obj instanceof String) {
                prgText =(String) obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // This is the order sent to kSOAP. FilmID sits at index 1 and PrgID at index 14, which
        // differs from the field declaration order, so a new entry must be placed by index here
        // and in getPropertyInfo, not by field position.
        switch (index) {
            case 0:
                return filmTitle;
            case 1:
                // Boxed to Long to match the Long.class that getPropertyInfo declares for index 1.
                // Int fields such as filmMediaType at index 6 autobox to Integer, matching
                // INTEGER_CLASS.
                return (Long)filmID;
            case 2:
                return filmAgelimit;
            case 3:
                return filmRating;
            case 4:
                return filmNation;
            case 5:
                return filmGenre;
            case 6:
                return filmMediaType;
            case 7:
                return filmContentType;
            case 8:
                return filmImg;
            case 9:
                return filmLength;
            case 10:
                return filmStart;
            case 11:
                return prgDate;
            case 12:
                return prgTime;
            case 13:
                return prgStatus;
            case 14:
                return (Long)prgID;
            case 15:
                return prgScreen;
            case 16:
                return prgText;
        }
        // Any index below 0 or above 16 returns null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Seventeen SOAP properties, one fewer than the eighteen columns, because prgDateLong has
        // no index.
        return 17;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {
        // The names here are the same keys the constructor reads, so an object built from a
        // response is written back under the same element names. The hashtable argument is unused.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmTitle";
                break;
            case 1:
                // The two long fields, FilmID and PrgID, are declared as Long.class, and each int
                // field as INTEGER_CLASS. The declared type therefore matches the boxed value that
                // getProperty returns for the same index.
                info.type = Long.class;
                info.name = "FilmID";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmAgelimit";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmRating";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmNation";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmGenre";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FilmMediaType";
                break;
            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FilmContentType";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmImg";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FilmLength";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FilmStart";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PrgDate";
                break;
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PrgTime";
                break;
            case 13:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PrgStatus";
                break;
            case 14:
                info.type = Long.class;
                info.name = "PrgID";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PrgScreen";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PrgText";
                break;
            // An unknown index leaves info untouched.
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
