package at.bravalia.mobileCinema.core.soap.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's ticket or reservation: the show details it was made from plus the QR code of a bought
 * ticket. Stored by ORMLite with the columns of ShowDetails, whose prg_id, res_id and ref_id keep
 * one row per ticket; passed between screens as a Parcelable.
 */
@DatabaseTable(tableName = Ticket.TABLE_NAME)
public class Ticket extends ShowDetails implements Parcelable {

    public static final String TABLE_NAME = "tickets";

    /**
     * The instance fields of ShowDetails, copied from the show details and written to the parcel
     * one after the other, in the same order both ways.
     */
    private static final List<Field> SHOW_FIELDS = new ArrayList<>();

    static {
        // Only fields declared in ShowDetails itself, not those of its superclasses. A field added
        // to ShowDetails is copied and parcelled without further changes.
        for (Field field : ShowDetails.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                SHOW_FIELDS.add(field);
            }
        }
    }

    /**
     * Assigned by the database on insert; saveTicket copies it from the stored row to update in
     * place.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * The QR code image as Base64 text; null while the ticket is only reserved.
     */
    @DatabaseField(columnName = "qr_code")
    public String qrCode;

    public Ticket() {
    }

    /**
     * Copies every field of the show details; null leaves the defaults.
     */
    public Ticket(ShowDetails details) {
        if (details == null) {
            return;
        }
        try {
            for (Field field : SHOW_FIELDS) {
                // A field this class cannot access ends in IllegalStateException.
                field.set(this, field.get(details));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Ticket(Parcel in) {
        // Must be read in the order writeToParcel writes: id, qrCode, then SHOW_FIELDS.
        id = in.readInt();
        qrCode = in.readString();
        try {
            for (Field field : SHOW_FIELDS) {
                // readValue returns boxed values, which field.set unboxes for primitive fields.
                field.set(this, in.readValue(Ticket.class.getClassLoader()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(qrCode);
        try {
            for (Field field : SHOW_FIELDS) {
                // writeValue handles only types Parcel knows; a field of any other type fails at
                // write time.
                dest.writeValue(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
