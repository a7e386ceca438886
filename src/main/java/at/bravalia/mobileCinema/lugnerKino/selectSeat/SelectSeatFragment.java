/*
 * Drives seat selection for one cinema program. It shows the seat map image returned by the
 * ticketing service, lets the user tap a point and change the ticket and wheelchair counts, and
 * starts reservation or purchase. After the views are bound, an app login leads to setting the
 * program with the stored user credentials, which decides whether reserving and buying are
 * possible; then the basket is cleared and the seating loaded. Every seat change locks the
 * controls and sends a request whose reply comes back through the one shared seating callback,
 * which redraws the image, updates price and count, or rolls back the tap.
 */
package at.bravalia.mobileCinema.lugnerKino.selectSeat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.service.TicketingService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.ReductionDetails;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorReductionDetails;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.core.views.TouchImageView;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.buy.BuyTicketActivity;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectSeatFragment extends BaseFragment {

    public static final String TAG = "SelectSeatFragment";

    private TouchImageView mSeatingImageView;
    private TicketingService mTicketingService;
    private ProgressBar progressBar;

    private View btn_increase, btn_decrease, btn_increase_wheel, btn_decrease_wheel;
    private TextView text_price, text_ticket_count, text_ticket_count_wheel;

    private ScheduleDetails scheduleDetails;

    private TextView text_price_detail;
    private View lay_wheel;

    private Button btn_reserve, btn_buy;

    /**
     * Set by the program callbacks in updateState; unlockUI enables the reserve and buy buttons
     * only when these are true.
     */
    private boolean canBuy = false;
    private boolean canReserve = false;

    /**
     * Seat count sent with each change request. The buttons keep it between 1 and 6, and
     * selectionDetails replaces it with the service's seatCount; it starts at 2.
     */
    private int currentTicketCount = 2;
    /**
     * Number of wheelchair seats within currentTicketCount, kept from 0 to currentTicketCount by
     * the wheel buttons and sent alongside it.
     */
    private int currentTicketCountWheel = 0;
    private double currentTotal = 0;
    /**
     * Last tap position on the seat image in view pixels. -1 means no tap yet, which makes the
     * count buttons call changeSeatCount instead of changeSeatXY.
     */
    private int last_tapped_X = -1;
    private int last_tapped_Y = -1;

    /**
     * Tap position before the latest one, copied back into last_tapped_X/Y when a later request
     * fails, so the next count change uses the point from before the failed tap.
     */
    private int last_saved_tapped_X = -1;
    private int last_saved_tapped_Y = -1;

    private ShowDetails currentDetails;
    /**
     * Taken from the ticketing service when the seating loads, and handed to the ticket and buy
     * screens as COOKIE_EXTRA.
     */
    private String cookie;
    // one time load
    private boolean isSeatLoadedOnce = false;

    /**
     * Shared by the initial load and every seat change; all four methods work on the views
     * directly.
     */
    private TicketingService.ShowSeatingCallback showSeatingCallback = new TicketingService.ShowSeatingCallback() {

        @Override
        public void showSeating(String imageStr) {
            // Marks that the first image arrived, which switches requestFailed from closing the
            // screen to only restoring the UI.
            isSeatLoadedOnce = true;
            MLog.d(TAG, "Received base 64 image string with length: " + imageStr.length());
            progressBar.setVisibility(View.GONE);
            byte[] imageBytes = Base64.decode(imageStr, Base64.DEFAULT);
            Bitmap seatingBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            // Sets the view height so the bitmap keeps its aspect ratio at the current view width.
            // A 1600x800 bitmap in a 1080 px wide view gives ratio 2.0 and height 540.
            int width = mSeatingImageView.getWidth();
            double ratio = (double) seatingBitmap.getWidth() / (double) seatingBitmap.getHeight();
            int newHeight = (int) Math.round(width / ratio);

            mSeatingImageView.getLayoutParams().height = newHeight;
            mSeatingImageView.setImageBitmap(seatingBitmap);
            // Re-enables the controls that lockUI disabled before the request.
            unlockUI();
        }

        @Override
        public void showReductions(VectorReductionDetails details) {
            // The wheelchair row is shown only when some offered reduction has iD 5; otherwise it
            // is hidden, including for an empty list.
            boolean wheelFree = false;
            for (ReductionDetails det : details) {
                if (det.iD == 5) {
                    wheelFree = true;
                }
            }
            lay_wheel.setVisibility(wheelFree ? View.VISIBLE : View.GONE);
        }

        @Override
        public void selectionDetails(ShowDetails showDetails) {
            // A null result leaves the total, the details and the count unchanged.
            if (showDetails == null) {
                return;
            }

            LugnerKinoApplication.flurryLog(mActivity, "New seats selected");
            currentTotal = showDetails.total;
            currentDetails = showDetails;
            // The service's seat count replaces the local one, so the plus and minus buttons
            // continue from the count the service reported.
            currentTicketCount = showDetails.seatCount;

            MLog.d(TAG, "Reductions: " + showDetails.reductions);
            MLog.d(TAG, "ReductionIds: " + showDetails.reductionIDs);

            setPriceAndCount();
            MLog.d(TAG, "Price: " + currentTotal);
        }

        @Override
        public void requestFailed(Exception e) {
            MLog.e(TAG, e.getMessage(), e);

            // Before any image has loaded there is nothing to show, so the screen closes.
            // Afterwards the UI is unlocked and the tap position rolled back to the one before the
            // failed request.
            if (!isSeatLoadedOnce) {
                mActivity.showToastMessage(mActivity.getString(R.string.prog_not_vailable));
                mActivity.finish();
            } else {
                progressBar.setVisibility(View.GONE);
                unlockUI();

                last_tapped_X = last_saved_tapped_X;
                last_tapped_Y = last_saved_tapped_Y;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_seat, container, false);
    }

    /**
     * Logs the app in first. Success continues with updateState; failure hides the spinner and
     * shows a toast on the UI thread, but only if the fragment is still attached.
     */
    public void updateView() {
        progressBar.setVisibility(View.VISIBLE);
        AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
            @Override
            public void onAppLoggedIn() {
                updateState();
            }

            @Override
            public void onAppLoginFailed(Exception ex) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView, so the fields are set only after
        // this runs; updateView at the end starts the network sequence.
        View v = getView();

        progressBar = (ProgressBar) v.findViewById(R.id.seatImage_progressBar);
        btn_increase = v.findViewById(R.id.btn_increase);
        btn_decrease = v.findViewById(R.id.btn_decrease);
        btn_increase_wheel = v.findViewById(R.id.btn_increaseWheel);
        btn_decrease_wheel = v.findViewById(R.id.btn_decreaseWheel);
        text_price = (TextView) v.findViewById(R.id.price);
        text_ticket_count = (TextView) v.findViewById(R.id.ticket_count);
        text_ticket_count_wheel = (TextView) v.findViewById(R.id.ticket_countWheel);
        text_price_detail = (TextView) v.findViewById(R.id.priceDetails);
        lay_wheel = v.findViewById(R.id.linearLayoutWheel);

        // set title movie and date
        Intent i = mActivity.getIntent();
        TextView text_title = (TextView) v.findViewById(R.id.text_title);
        text_title.setText(i.getStringExtra(SelectSeatActivity.MOVIE_TITLE_EXTRA));

        Calendar c = Calendar.getInstance();
        // A missing time extra gives 0, which formats as the start of the epoch in the device's
        // time zone.
        c.setTimeInMillis(i.getLongExtra(SelectSeatActivity.MOVIE_PROG_TIME_EXTRA, 0));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String sDate = sdf.format(c.getTime());
        TextView text_date = (TextView) v.findViewById(R.id.text_date);
        text_date.setText(sDate);

        DatabaseHelper database = ((LugnerKinoApplication) getActivity().getApplication()).getDataBaseHelper();
        // A lookup failure is only logged, leaving scheduleDetails null.
        try {
            scheduleDetails = database.getScheduleDetailsDao().getScheduleForPrgId(i.getLongExtra(SelectSeatActivity.PROGID_EXTRA, 0));
        } catch (Exception e) {
            MLog.e(TAG, "Error getting film schedule ");
        }

        mSeatingImageView = (TouchImageView) getView().findViewById(R.id.image_seats);
        mSeatingImageView.setMaxZoom(4f);

        mSeatingImageView.setOnTapListener(new TouchImageView.OnTapListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                LugnerKinoApplication.flurryLog(mActivity, "Seatmap tapped");

                // The previous tap is saved before it is overwritten so requestFailed can restore
                // it; the request keeps the current seat count at the new point.
                last_saved_tapped_X = last_tapped_X;
                last_saved_tapped_Y = last_tapped_Y;
                last_tapped_X = (int) event.getX();
                last_tapped_Y = (int) event.getY();
                changeSeatXY(currentTicketCount);

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {

                return false;
            }

        });

        mTicketingService = new TicketingService();

        btn_reserve = (Button) v.findViewById(R.id.btn_reserve);
        btn_buy = (Button) v.findViewById(R.id.btn_buy);

        btn_reserve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.showIndeterminedProgressDialog(mActivity.getString(R.string.reservation_title), mActivity.getString(R.string.wait));
                // On success, opens the ticket screen with a Ticket built from the returned
                // details; on failure, shows the error message and closes the progress dialog.
                mTicketingService.reserveSeatsAsync(false, new TicketingService.ReservationCallback() {

                    @Override
                    public void reservationSuccessful(final ShowDetails details) {
                        MLog.e(TAG, "Reservation succsess!");
                        LugnerKinoApplication.flurryLog(mActivity, "Ticket reservated");

                        mActivity.dismissProgressDialog();

                        Intent i = new Intent(mActivity, TicketActivity.class);
                        Ticket ticket = new Ticket(details);
                        // The total comes from currentDetails, the last selection reported through
                        // selectionDetails, not from the reservation result.
                        ticket.total = currentDetails.total;

                        i.putExtra("TICKET_PARCEL_EXTRA", ticket);
                        i.putExtra("COOKIE_EXTRA", cookie);
                        startActivity(i);
                    }

                    @Override
                    public void requestFailed(Exception e) {
                        MLog.e(TAG, "Request failed...", e);
                        mActivity.showToastMessage(e.getMessage());
                        mActivity.dismissProgressDialog();
                    }
                });
            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(mActivity, BuyTicketActivity.class);

                // Passes the price and seats of the last reported selection. Rows and seats are
                // joined as "R" + rows + " " + seats, so rows 5 and seats 3,4 give "R5 3,4".
                i.putExtra("PRICE_EXTRA", currentDetails.total);
                i.putExtra("IS_DIRECT_BUY_EXTRA", true);
                i.putExtra("ROW_SEAT_EXTRA", "R" + currentDetails.rows + " " + currentDetails.seats);
                i.putExtra("COOKIE_EXTRA", cookie);
                startActivity(i);
            }
        });

        btn_increase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Caps the selection at 6 tickets.
                if (currentTicketCount + 1 > 6) return;

                LugnerKinoApplication.flurryLog(mActivity, "Increase seats");

                // With no tap yet the service gets only the count; after a tap the new count is
                // applied at the last tapped point.
                if (last_tapped_X == -1 || last_tapped_Y == -1) {
                    changeSeatCount(currentTicketCount + 1);
                } else {
                    changeSeatXY(currentTicketCount + 1);
                }

            }
        });

        btn_decrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // At least one ticket must remain.
                if (currentTicketCount - 1 < 1) return;

                // Lowers the wheelchair count only when it would exceed the new seat count.
                if (currentTicketCountWheel > currentTicketCount - 1)
                    currentTicketCountWheel--;

                LugnerKinoApplication.flurryLog(mActivity, "Decrease seats");

                if (last_tapped_X == -1 || last_tapped_Y == -1) {
                    changeSeatCount(currentTicketCount - 1);
                } else {
                    changeSeatXY(currentTicketCount - 1);
                }
            }
        });

        btn_increase_wheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheelchair tickets may not exceed the total ticket count. The request resends
                // the unchanged seat count together with the new wheelchair count.
                if (currentTicketCountWheel + 1 > currentTicketCount)
                    return;

                LugnerKinoApplication.flurryLog(mActivity, "Increase Wheel seats");
                currentTicketCountWheel++;
                if (last_tapped_X == -1 || last_tapped_Y == -1) {
                    changeSeatCount(currentTicketCount);
                } else {
                    changeSeatXY(currentTicketCount);
                }
            }
        });

        btn_decrease_wheel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at 0 wheelchair tickets.
                if (currentTicketCountWheel - 1 < 0) return;

                LugnerKinoApplication.flurryLog(mActivity, "Decrease Wheel seats");

                currentTicketCountWheel--;
                if (last_tapped_X == -1 || last_tapped_Y == -1) {
                    changeSeatCount(currentTicketCount);
                } else {
                    changeSeatXY(currentTicketCount);
                }
            }
        });

        updateView();

    }

    /**
     * Sets the program from the intent extras on the ticketing service
     * and loads the seating if buying or reserving is available.
     */
    private void updateState() {
        Intent i = mActivity.getIntent();

        // Missing extras give program id 0 and a null screen. The stored user name and password go
        // to the service with the program, and the callback that fires decides which actions are
        // allowed.
        int programId = (int) i.getLongExtra(SelectSeatActivity.PROGID_EXTRA, 0);
        String programScreen = i.getStringExtra(SelectSeatActivity.PROGSCREEN_EXTRA);

        mTicketingService.setPrgID(programId, programScreen, PrefsmanagerHelper.getCurrentUser(mActivity), PrefsmanagerHelper.getCurrentUserPassword(mActivity), new TicketingService.SetProgramCallback() {

            @Override
            public void buyAndReservationAvailable() {
                MLog.d(TAG, "buy and reservation available");
                canBuy = true;
                canReserve = true;
                loadSeatingAndClearBasket();
            }

            @Override
            public void buyAvailable() {
                MLog.d(TAG, "buy only available");
                // Only buying is allowed here, so canReserve stays false and the reserve button
                // stays disabled after unlockUI.
                canBuy = true;
                loadSeatingAndClearBasket();
            }

            @Override
            public void programNotAvailable() {
                MLog.d(TAG, "program not available");
                mActivity.showToastMessage(mActivity.getString(R.string.prog_not_vailable));
                // An unavailable program and a failed request both close the screen after a toast.
                mActivity.finish();
            }

            @Override
            public void requestFailed(Exception e) {
                MLog.e(TAG, "request failed", e);
                mActivity.showToastMessage(mActivity.getString(R.string.request_failed));
                mActivity.finish();
            }
        });
    }

    private void setPriceAndCount() {
        text_ticket_count.setText(currentTicketCount + "");
        text_ticket_count_wheel.setText(currentTicketCountWheel + "");
        // Formats with two decimals in the default locale plus the euro sign, so 12.5 becomes
        // "12.50€". currentDetails must already be set, which selectionDetails does before calling
        // this.
        text_price.setText(String.format("%.2f", currentDetails.total) + "\u20ac");
        text_price_detail.setText(currentDetails.reductions);
    }

    /**
     * Runs before every pending request. Only showSeating, or requestFailed after the first image,
     * enables the controls again.
     */
    private void lockUI() {
        btn_decrease.setEnabled(false);
        btn_increase.setEnabled(false);
        btn_decrease_wheel.setEnabled(false);
        btn_increase_wheel.setEnabled(false);
        btn_reserve.setEnabled(false);
        btn_buy.setEnabled(false);
        mSeatingImageView.setEnabled(false);
    }

    /**
     * Reserve and buy open only when the program allows them.
     */
    private void unlockUI() {
        btn_decrease.setEnabled(true);
        btn_increase.setEnabled(true);
        btn_decrease_wheel.setEnabled(true);
        btn_increase_wheel.setEnabled(true);

        if (canReserve)
            btn_reserve.setEnabled(true);
        if (canBuy)
            btn_buy.setEnabled(true);

        mSeatingImageView.setEnabled(true);
    }


    private void loadSeatingAndClearBasket() {
        // The cookie is read once the program is set, and this is the value handed to later
        // screens.
        cookie = mTicketingService.getCookie();


        progressBar.setVisibility(View.VISIBLE);
        lockUI();
        // The basket clear is sent without waiting for it. Its result is ignored by the empty
        // callback, and the seating load is sent right after.
        clearBasket();
        mTicketingService.loadShowSeating(showSeatingCallback);
    }

    private void clearBasket() {
        mTicketingService.clearBasket(new SitecCinemaServiceCallback() {

            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String methodName, Object resultObject) {

            }

            @Override
            public void requestFailed(Exception exception) {

            }
        });
    }

    private void changeSeatXY(int number) {
        progressBar.setVisibility(View.VISIBLE);
        lockUI();
        // Sends the seat count, the wheelchair count and the last tap point; results and failures
        // come back through showSeatingCallback.
        mTicketingService.changeSeats(number, currentTicketCountWheel, new Point(last_tapped_X, last_tapped_Y), showSeatingCallback);
    }

    private void changeSeatCount(int number) {
        // Same request without a point, used while the image has not been tapped.
        mTicketingService.changeSeats(number, currentTicketCountWheel, showSeatingCallback);
        progressBar.setVisibility(View.VISIBLE);
        lockUI();

    }

    public void abortSession() {
        // The service exists only after onActivityCreated, so the activity can call this even if
        // this fragment's view was never created.
        if (mTicketingService != null) {
            mTicketingService.abortSession();
        }
    }
}
