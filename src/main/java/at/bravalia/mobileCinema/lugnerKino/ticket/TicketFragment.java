/*
 * Shows a bought ticket: in onActivityCreated it reads the ticket from the host activity's intent,
 * fills the title, date, start, hall and seat views and decodes the Base64 QR code into an image.
 * The views are found through the activity using the same ids as the reservation screen.
 * TicketActivity creates a new instance after a purchase, so this read picks up the ticket it has
 * just placed in the intent.
 */
package at.bravalia.mobileCinema.lugnerKino.ticket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment shows ticket informations of a bought Ticket which is in the state Bought with a QR Code
 */
public class TicketFragment extends BaseFragment {

    public static final String TAG = ReservedTicketFragment.class.getSimpleName();
    private TextView text_title;
    private TextView text_date;
    private TextView text_start;
    private TextView text_hall;
    private TextView text_seats;
    private ImageView qrCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Define ui elements
        text_title = (TextView) mActivity.findViewById(R.id.txt_reserved_title);
        text_date = (TextView) mActivity.findViewById(R.id.txt_reserved_date);
        text_start = (TextView) mActivity.findViewById(R.id.txt_reserved_start);
        text_hall = (TextView) mActivity.findViewById(R.id.txt_reserved_hall);
        text_seats = (TextView) mActivity.findViewById(R.id.txt_reserved_seat);
        qrCode = (ImageView) mActivity.findViewById(R.id.qr_code);

        // Get ticket from Extra
        setUIFromTicket((Ticket) mActivity.getIntent().getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA));

    }


    /**
     * Set the ui elements from a Ticket object
     *
     * @param tic
     */
    private void setUIFromTicket(Ticket tic) {

        // A null ticket leaves all views as inflated, including an empty QR image.
        if (tic == null) {
            return;
        }

        // Expects a timestamp like T20:15:00 in its time part, shown as 20:15; the formats use the
        // device's default locale and time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("dd. MMM yyyy");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");

        text_title.setText(tic.filmName);

        String strDate = tic.startTime;
        Date date = null;
        try {
            // On a parse error date stays null and date and start time are left empty.
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            text_date.setText(dateFormat.format(date));
            text_start.setText(timeFormat.format(date));
        }
        text_hall.setText(tic.screen);
        // Same fixed "Reihe" text as the reservation screen: rows 5 and seats 12 give "Reihe 5 /
        // 12".
        text_seats.setText("Reihe " + tic.rows + " / " + tic.seats);

        // The QR code arrives as Base64 text of the image bytes; invalid Base64 makes decode throw
        // IllegalArgumentException.
        byte[] imageAsBytes = Base64.decode(tic.qrCode, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are no supported image, and
        // setImageBitmap(null) then leaves the view empty.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        qrCode.setImageBitmap(bmp);

    }
}
