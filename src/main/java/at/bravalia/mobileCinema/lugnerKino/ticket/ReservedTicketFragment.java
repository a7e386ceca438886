/*
 * Shows a reserved ticket taken from the host activity's intent, stores it in the local database,
 * and offers two actions that each run only after a successful app login: cancelling the
 * reservation and paying for it. onActivityCreated looks up the views through the activity, fills
 * them with setUIFromTicket and saves the ticket. The delete button leads to
 * prepareDeleteReservation, which gets a cookie from the intent or from a fresh login before
 * deleteReservation calls the ticketing service. The pay button starts BuyTicketActivity for a
 * result that TicketActivity receives, and both paths share the cookie field.
 */
package at.bravalia.mobileCinema.lugnerKino.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.service.LoginHelper;
import at.bravalia.mobileCinema.core.service.TicketingService;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.buy.BuyTicketActivity;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment shows ticket informations to a reserved ticket.
 */
public class ReservedTicketFragment extends BaseFragment {

    public static final String TAG = ReservedTicketFragment.class.getSimpleName();
    private TextView text_title;
    private TextView text_date;
    private TextView text_start;
    private TextView text_hall;
    private TextView text_seats;
    private TextView text_resNumber;
    private Button btn_delete_reservation;
    private Button btn_pay_reservation;
    private Ticket myTicket;
    private TicketingService mTicketingService;
    /**
     * Session cookie for the ticketing service: first read from the intent's "COOKIE_EXTRA",
     * replaced by a login result in prepareDeleteReservation, and passed on to the buy screen.
     */
    private String cookie;


    public ReservedTicketFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_reserved_ticket, container, false);
    }


    /**
     * Initialize the fragment in this function.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTicketingService = new TicketingService();
        // This can be null when the launching intent carries no cookie; the delete path then logs
        // in first.
        cookie = mActivity.getIntent().getStringExtra("COOKIE_EXTRA");

        //Initialize UI
        text_title = (TextView) mActivity.findViewById(R.id.txt_reserved_title);
        // Views are found through the activity rather than this fragment's view; by
        // onActivityCreated the inflated layout is already part of the activity's hierarchy.
        text_date = (TextView) mActivity.findViewById(R.id.txt_reserved_date);
        text_start = (TextView) mActivity.findViewById(R.id.txt_reserved_start);
        text_hall = (TextView) mActivity.findViewById(R.id.txt_reserved_hall);
        text_seats = (TextView) mActivity.findViewById(R.id.txt_reserved_seat);
        text_resNumber = (TextView) mActivity.findViewById(R.id.txt_reserved_number);
        btn_delete_reservation = (Button) mActivity.findViewById(R.id.btn_reservation_delete);

        //Set the UI from a ticket Object
        myTicket = mActivity.getIntent().getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA);
        // With a null ticket setUIFromTicket returns early and the views stay as inflated;
        // saveToDb still runs with the same value.
        setUIFromTicket(myTicket);

        //Save the reservation to db
        saveToDb(myTicket);

        //Delete reservation listener
        btn_delete_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app login comes first, and prepareDeleteReservation runs only from the
                // success callback.
                AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
                    @Override
                    public void onAppLoggedIn() {
                        prepareDeleteReservation();
                    }

                    @Override
                    public void onAppLoginFailed(final Exception e) {
                        if (getActivity() != null) {
                            // The failure callback may not run on the main thread, so the toast is
                            // posted with runOnUiThread, and it is skipped when the fragment is no
                            // longer attached.
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show());
                        }
                    }
                });
            }
        });

        //Pay Reservation Button Listener
        btn_pay_reservation = (Button) mActivity.findViewById(R.id.btn_reservation_buy);
        btn_pay_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
                    @Override
                    public void onAppLoggedIn() {
                        //User wants to pay reservation
                        //Send Intent with ResID, Price, and cookie to BuyTicketActivity
                        Intent intent = new Intent(mActivity, BuyTicketActivity.class);
                        // Total and reservation id tell BuyTicketActivity which reservation to pay
                        // and how much.
                        intent.putExtra("PRICE_EXTRA", myTicket.total);
                        intent.putExtra("RESID_EXTRA", myTicket.resID);
                        // The cookie is the launching intent's, or the one a delete's login got;
                        // it may be null, and the receiving activity gets exactly that value.
                        intent.putExtra("COOKIE_EXTRA", cookie);
                        // Started from the activity with REQUEST_BUY_CODE, so
                        // TicketActivity.onActivityResult gets the outcome and can switch to the
                        // bought view.
                        mActivity.startActivityForResult(intent, TicketActivity.REQUEST_BUY_CODE);
                    }

                    @Override
                    public void onAppLoginFailed(Exception e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show());
                        }
                    }
                });

            }
        });
    }


    /**
     * Do login if no cookie is available and pass result to delete reservation function
     */
    private void prepareDeleteReservation() {
        // The cookie is read from the intent again on every delete, discarding one a previous
        // login stored; when the intent has none, each delete click logs in anew.
        cookie = mActivity.getIntent().getStringExtra("COOKIE_EXTRA");
        if (cookie == null) {
            //Login at first
            mActivity.showIndeterminedProgressDialog(mActivity.getString(R.string.reservation_cancel), mActivity.getString(R.string.wait));
            LoginHelper.login(mActivity, new LoginHelper.OnLoginFinished() {
                @Override
                public void onLoginFinishedOk(String _cookie) {
                    cookie = _cookie;
                    // The cookie must be on the service before deleteReservation, since the delete
                    // request is sent with it.
                    mTicketingService.setCookie(cookie);
                    deleteReservation();
                }

                @Override
                public void onLoginFailed(Exception e) {
                    // On login failure no delete is tried and the reservation stays as it is.
                    MLog.e(TAG, "Login falied", e);
                    mActivity.dismissProgressDialog();
                    mActivity.showToastMessage(mActivity.getString(R.string.reservation_deleted_failed));
                }
            });
        } else {
            mTicketingService.setCookie(cookie);
            deleteReservation();
        }
    }


    /**
     * This function starts the request to delete a reservation
     */
    private void deleteReservation() {

        //start request to delete ticket
        mTicketingService.deleteReservation(myTicket.resID, new TicketingService.DeleteTicketReservationCallback() {
            @Override
            public void deleteSuccess() {
                LugnerKinoApplication.flurryLog(mActivity, "Reservation canceled");
                // The dialog is dismissed before the toast so the message is not hidden behind it.
                mActivity.dismissProgressDialog();
                mActivity.showToastMessage(mActivity.getString(R.string.reservation_deleted));

                // The local copy saved in onActivityCreated is removed only after the server
                // confirms the delete.
                deleteFromDb(myTicket);
                //send result
                mActivity.setResult(TicketActivity.RESERVATION_CANCELED);
                //finish activity
                mActivity.finish();

            }

            @Override
            public void deleteFailed(Exception e) {
                // The reservation and its local record are kept, so the user can press delete
                // again.
                MLog.e(TAG, "Deleting ticket failed", e);
                mActivity.dismissProgressDialog();
                mActivity.showToastMessage(mActivity.getString(R.string.reservation_deleted_failed));
            }
        });
    }


    /**
     * Set the UI Elements from a Ticket Object
     */
    private void setUIFromTicket(Ticket tic) {
        if (tic == null) {
            return;
        }

        // The input pattern expects an ISO-style timestamp with a T, for instance a time part of
        // T20:15:00, which start shows as 20:15; all three formats use the device's default locale
        // and time zone, so the month abbreviation follows the locale.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("dd. MMM yyyy");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");

        text_title.setText(tic.filmName);

        String strDate = tic.startTime;
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date is still null here and date and start time are left empty.
        if (date != null) {
            text_date.setText(dateFormat.format(date));
            text_start.setText(timeFormat.format(date));
        }
        text_hall.setText(tic.screen);
        // "Reihe" is fixed text, not a resource; rows 5 and seats 12 give "Reihe 5 / 12".
        text_seats.setText("Reihe " + tic.rows + " / " + tic.seats);
        // Concatenation with a string makes this a text value, so setText shows it literally
        // whatever the type of resID.
        text_resNumber.setText("" + tic.resID);
    }


    /**
     * Save the ticket to db
     *
     * @param ticket
     */
    private void saveToDb(Ticket ticket) {
        try {
            // A database error is logged and swallowed, so the screen is still shown and the
            // buttons still work.
            mApplication.getDataBaseHelper().saveTicket(ticket);
        } catch (SQLException e) {
            MLog.e(TAG, "Error while saving to DB", e);
        }
    }


    /**
     * Delete the ticket from DB
     *
     * @param ticket
     */
    private void deleteFromDb(Ticket ticket) {
        try {
            // Called only after the server delete succeeded; a failure here is only logged and the
            // activity still finishes.
            mApplication.getDataBaseHelper().deleteTicket(ticket);
        } catch (SQLException e) {
            MLog.e(TAG, "Error while deleting to DB", e);
        }
    }

}
