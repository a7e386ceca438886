/*
 * Runs a cinema ticket-purchase session against a SOAP cinema service and keeps one session cookie
 * that every call passes on. setPrgID has to run first: it logs in, stores the returned cookie,
 * selects the program on that session and reports whether buying and reserving are available. Seat
 * loading, seat changes, price lookups and buying chain blocking service calls inside AsyncTasks
 * and hand the results to the callbacks in onPostExecute on the main thread. Reserving, deleting,
 * selecting a reservation, aborting and clearing use the service's async methods and report
 * through SitecCinemaServiceCallback handlers. Buying reserves the seats, processes the basket and
 * then, depending on the returned action, loads a QR code, polls for the payment result or asks
 * for a secure code.
 */
package at.bravalia.mobileCinema.core.service;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.PaymentInformation;
import at.bravalia.mobileCinema.core.soap.models.ProcessBasketResult;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorReductionDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipDetails;
import at.bravalia.mobileCinema.core.util.MLog;

public class TicketingService {

    /**
     * Fixed seat-plan size in pixels. RenderPlan and SelectSeatsCoords both receive it, so a
     * tapped point is read in the same pixel space as the image that was rendered.
     */
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Upper bound on GetPaymentResult requests in checkTicketProcess. With one second between
     * requests, this caps the wait at roughly 59 seconds of sleeping.
     */
    private static final int PAYMENT_RESULT_POLLS = 60;

    /**
     * Session cookie. Each helper builds a new SitecCinemaService and copies this value into it,
     * so all requests share one server session. It is rewritten after login, after SetPrgID and by
     * setCookie.
     */
    private String cookie;
    private int prgId;
    private String prgScreen;
    /**
     * Category used by loadShowSeating, and by changeSeats when no coordinate is given. It starts
     * at 2 and only setPrgID changes it; a later screen that matches none of its checks keeps the
     * previous value.
     */
    private int defaultCategory = 2;
    /**
     * Seat count for the first selection in loadShowSeating. Nothing in this class changes it.
     */
    private int defaultSeatCount = 2;
    /**
     * Stays null until loadVipDetails runs inside loadShowSeating.
     */
    private VectorVipDetails vipcards = null;

    public TicketingService() {
        imageWidth = 1140;
        imageHeight = 870;
    }

    public VectorVipDetails getVipcards() {
        return vipcards;
    }

    /**
     * Makes two chained async requests: login, then SetPrgID from inside the login's finish
     * handler. This order makes the program get set on the freshly logged-in session. Exactly one
     * of the four callback methods ends the chain.
     */
    public void setPrgID(int prgID, final String screen, String userName, String password,
                         final SetProgramCallback callback) {
        prgId = prgID;
        prgScreen = screen;
        // The checks run in this order, so "14" wins over the others. A screen "149" gives
        // category 1, not 5; "13" gives 4; "19" gives 5. An empty or null screen leaves the
        // category unchanged.
        if (!TextUtils.isEmpty(screen)) {
            if (screen.contains("14")) {
                defaultCategory = 1;
            } else if (screen.contains("10") || screen.contains("13")) {
                defaultCategory = 4;
            } else if (screen.contains("9")) {
                defaultCategory = 5;
            }
        }

        SitecCinemaService loginService = new SitecCinemaService();
        loginService.setEventHandler(new SitecCinemaServiceCallback() {
            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String method, Object result) {
                // The cookie is taken from the login service before the second service is built,
                // so SetPrgID is sent with the logged-in session.
                cookie = loginService.getCookie();
                final SitecCinemaService service = new SitecCinemaService();
                service.setEventHandler(new SitecCinemaServiceCallback() {
                    @Override
                    public void requestStarted() {

                    }

                    @Override
                    public void requestFinished(String method, Object result) {
                        String status = (String) result;
                        cookie = service.getCookie();
                        // "OK" in any case means buy and reserve are both possible, and "BUY"
                        // means buy only. Any other status is reported as programNotAvailable
                        // rather than as an error.
                        if (status.equalsIgnoreCase("OK")) {
                            callback.buyAndReservationAvailable();
                        } else if (status.equalsIgnoreCase("BUY")) {
                            callback.buyAvailable();
                        } else {
                            callback.programNotAvailable();
                        }
                    }

                    @Override
                    public void requestFailed(Exception error) {
                        callback.requestFailed(error);
                    }
                });

                try {
                    // An exception thrown while starting the request goes to the same
                    // requestFailed that async failures use.
                    service.setCookie(cookie);
                    service.SetPrgIDAsync(prgID);
                } catch (Exception e) {
                    callback.requestFailed(e);
                }
            }

            @Override
            public void requestFailed(Exception error) {
                callback.requestFailed(error);
            }
        });

        try {
            loginService.LoginAsync(userName, password);
        } catch (Exception e) {
            callback.requestFailed(e);
        }
    }

    /**
     * Runs the setup chain on a background thread: VIP cards, user, default seat selection,
     * reductions, seat-plan image and show details. Only then are the callbacks invoked on the
     * main thread.
     */
    public void loadShowSeating(final ShowSeatingCallback callback) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {

                loadVipDetails();
                // If the account has VIP cards, the first one becomes the session user before any
                // seats are selected. With no cards, no user is set here.
                if (vipcards != null && !vipcards.isEmpty()) {
                    setUser(0, vipcards.get(0).vipID);
                }


                // Returning null makes onPostExecute report a generic "Unknown Error". Nothing
                // after the failed selection is requested.
                if (!selectSeatsCategory(defaultSeatCount, defaultCategory)) {
                    // if this fails, there is nothing we can do, this is an unrecoverable error
                    return null;
                }


                VectorReductionDetails reduction = getReductions(0);
                // onPostExecute casts by position: 0 is the seat-plan string, 1 the show details,
                // 2 the reductions.
                return new Object[]{loadShowSeatingImage(), loadSelectionDetails(), reduction};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (result != null) {
                    // Missing reductions only skip showReductions; the seating and the details are
                    // still delivered.
                    if (result[2] != null)
                        callback.showReductions((VectorReductionDetails) result[2]);
                    callback.showSeating((String) result[0]);
                    callback.selectionDetails((ShowDetails) result[1]);
                } else {
                    callback.requestFailed(new Exception("Unknown Error"));
                }
            }
        }.execute();
    }

    /**
     * Passes a null coordinate, so the seats are chosen by the default category rather than by
     * position.
     */
    public void changeSeats(int seatCount, int katPosition, final ShowSeatingCallback callback) {
        changeSeats(seatCount, katPosition, null, callback);
    }

    /**
     * The seat count is passed to both selection calls and to setReduction. A null coordinate
     * selects by the default category instead of by position.
     */
    public void changeSeats(final int seatCount, final int katPosition, final Point coordinate, final ShowSeatingCallback callback) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {

                // The coordinate decides the selection mode; katPosition is not used for selecting
                // at all.
                boolean success;
                if (coordinate == null) {
                    success = selectSeatsCategory(seatCount, defaultCategory);
                } else {
                    success = selectSeatsCoordinate(seatCount, coordinate);
                }

                if (!success) {
                    // if this fails, there is nothing we can do, this is an unrecoverable error
                    return null;
                }
                // katPosition only shapes the reduction string. The result of SetReduction is just
                // logged and does not affect success.
                String reductions = setReduction(seatCount, katPosition);
                Log.i("", "doInBackground: reductions : " + reductions);

                // Only two entries here, so onPostExecute never reads a reductions slot for this
                // task.
                return new Object[]{loadShowSeatingImage(),
                        loadSelectionDetails()};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (result != null) {
                    callback.showSeating((String) result[0]);
                    callback.selectionDetails((ShowDetails) result[1]);
                } else {
                    callback.requestFailed(new Exception("Unknown Error"));
                }
            }
        }.execute();
    }

    /**
     * Fire-and-forget: the handlers are empty and start-up exceptions are dropped, so the caller
     * gets no signal of the outcome.
     */
    public void abortSession() {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String method, Object result) {

            }

            @Override
            public void requestFailed(Exception error) {

            }
        });

        service.setCookie(cookie);

        try {
            service.AbortSessionAsync();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * An empty result string counts as success. Any other text becomes the message of the
     * exception passed to deleteFailed.
     */
    public void deleteReservation(int reservationId, final DeleteTicketReservationCallback callBack) {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String method, Object result) {
                String success = (String) result;
                if (success.equals("")) {
                    callBack.deleteSuccess();
                } else {
                    callBack.deleteFailed(new Exception(success));
                }
            }

            @Override
            public void requestFailed(Exception error) {
                callBack.deleteFailed(error);
            }
        });

        service.setCookie(cookie);

        try {
            service.DeleteReservationAsync(reservationId);
        } catch (Exception e) {
            callBack.deleteFailed(e);
        }
    }

    /**
     * The first flag sent is the inverse of makeReservation and the second is always false.
     * reserveSeatsForPayment, by contrast, sends true for both.
     */
    public void reserveSeatsAsync(boolean makeReservation, final ReservationCallback callback) {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String method, Object result) {
                ShowDetails details = (ShowDetails) result;
                // A non-null message on the returned details is treated as a failure, even though
                // the request itself finished.
                if (details.message != null) {
                    callback.requestFailed(new Exception(details.message));
                } else {
                    callback.reservationSuccessful(details);
                }
            }

            @Override
            public void requestFailed(Exception error) {
                callback.requestFailed(error);
            }
        });

        try {
            service.setCookie(cookie);
            service.ReserveSeatsAsync(!makeReservation, false);
        } catch (Exception e) {
            callback.requestFailed(e);
        }
    }

    /**
     * Sets the user with card id "-1" and reloads the show details. There is no failure path, so
     * the callback gets whatever GetShowDetails returns.
     */
    public void loadkreditcardPrice(final SelectionDetailsCallback callback) {
        new AsyncTask<Void, Void, ShowDetails>() {
            @Override
            protected ShowDetails doInBackground(Void... params) {
                setUser(0, "-1");
                return loadSelectionDetails();
            }

            @Override
            protected void onPostExecute(ShowDetails result) {
                callback.selectionDetails(result);
            }
        }.execute();
    }

    /**
     * Same flow as loadkreditcardPrice, but with the given VIP card set as the user before the
     * details are reloaded.
     */
    public void loadvipcardPrice(final String vipcard, final SelectionDetailsCallback callback) {
        new AsyncTask<Void, Void, ShowDetails>() {
            @Override
            protected ShowDetails doInBackground(Void... params) {
                setUser(0, vipcard);
                return loadSelectionDetails();
            }

            @Override
            protected void onPostExecute(ShowDetails result) {
                callback.selectionDetails(result);
            }
        }.execute();
    }

    /**
     * Runs reserve, then process basket, then a QR code or polling on a background thread.
     * ticket.message carries the outcome to onPostExecute: null for success, "R" for a secure-code
     * request, any other text for an error.
     */
    public void buyTicket(final PaymentInformation paymentInformation, final TicketPaymentCallback callback) {
        new AsyncTask<Void, Void, Ticket>() {

            // Written in doInBackground and read in onPostExecute of the same task instance; these
            // are only filled for action "R".
            private String secureCodeUrl;
            private String pickupCode;

            @Override
            protected Ticket doInBackground(Void... params) {

                Ticket ticket = new Ticket(reserveSeatsForPayment());
                // A reservation message ends the purchase before the basket is processed, and it
                // surfaces as requestFailed.
                if (ticket.message != null) return ticket;

                ProcessBasketResult processBasket = processBasket(paymentInformation);
                // Actions compared case-insensitively: "OK" loads the QR code at once, "W" waits
                // for the payment result, "R" needs a secure code. Any other action makes its text
                // the error.
                if (processBasket.action.equalsIgnoreCase("OK")) {
                    ticket.qrCode = loadQRCode(processBasket.pickupCode);

                } else {
                    if (processBasket.action.equalsIgnoreCase("W")) {

                        // null means no result came within PAYMENT_RESULT_POLLS polls. "Ok" in any
                        // case means paid, so the QR code is loaded; any other text is the error.
                        String success = checkTicketProcess(processBasket.pickupCode);
                        if (success == null) {
                            ticket.message = "Unknown Error";
                        } else if (success.equalsIgnoreCase("Ok")) {
                            ticket.qrCode = loadQRCode(processBasket.pickupCode);
                        } else {
                            ticket.message = success;
                        }

                    } else if (processBasket.action.equalsIgnoreCase("R")) {
                        //needs secure-code
                        secureCodeUrl = processBasket.text;
                        pickupCode = processBasket.pickupCode;
                        // onPostExecute treats this marker as a secure-code request rather than a
                        // failure, and passes on the URL, the pickup code and the ticket.
                        ticket.message = "R"; // means to change back on mainthread
                    } else {
                        ticket.message = processBasket.text;
                    }

                }
                return ticket;
            }

            @Override
            protected void onPostExecute(Ticket result) {
                if (result.message != null) {
                    if (result.message.equals("R")) {
                        callback.secureCodeRequired(secureCodeUrl, pickupCode, result);
                    } else {
                        callback.requestFailed(new Exception(result.message));
                    }
                } else {
                    callback.paymentSuccessful(result);
                }
            }
        }.execute();
    }

    /**
     * Only an exact, case-sensitive "OK" counts as success. Any other result, null included,
     * becomes the exception message through String.valueOf.
     */
    public void selectReservation(final int reservationID, final SelectReservationCallback callback) {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
            @Override
            public void requestStarted() {

            }

            @Override
            public void requestFinished(String method, Object result) {
                if ("OK".equals(result)) {
                    callback.selectReservationSuccessful();
                } else {
                    callback.requestFailed(new Exception(String.valueOf(result)));
                }
            }

            @Override
            public void requestFailed(Exception error) {
                callback.requestFailed(error);
            }
        });

        try {
            service.setCookie(cookie);
            service.SelectResAsync(reservationID);
        } catch (Exception e) {
            callback.requestFailed(e);
        }
    }

    /**
     * Replaces the session cookie that every later request sends.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Blocking request; loadShowSeating calls it from its background thread. It overwrites
     * vipcards with whatever GetVipDetails returns.
     */
    private void loadVipDetails() {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        vipcards = service.GetVipDetails(null);
    }

    /**
     * The caller's callback receives the service events directly. An exception while starting the
     * request is only printed, not reported.
     */
    public void clearBasket(SitecCinemaServiceCallback callback) {
        SitecCinemaService service = new SitecCinemaService(callback);
        service.setCookie(cookie);
        try {
            service.ClearBasketAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String login(String userName, String password) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.Login(userName, password);
    }

    /**
     * Blocking request; every call site in this class passes customer id 0.
     */
    private String setUser(int customerId, String vipCardId) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.SetUser(customerId, vipCardId);
    }

    /**
     * Blocking request; its boolean decides whether loadShowSeating and changeSeats continue.
     */
    private boolean selectSeatsCategory(int seatCount, int kat) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.SelectSeatsCat(seatCount, kat);
    }

    /**
     * Builds one comma-separated entry per seat, counting i down from seatCount: "0" when i > kat,
     * otherwise "5". For seatCount 4 and kat 2 that gives "0,0,5,5". A seatCount of 0 gives an
     * empty string, and kat >= seatCount makes every entry "5".
     */
    private String setReduction(int seatCount, int kat) {

        Log.d("", "setReduction() called with: seatCount = [" + seatCount + "], kat = [" + kat + "]");

        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);

        StringBuilder reductions = new StringBuilder();
        for (int i = seatCount; i > 0; i--) {
            reductions.append(i > kat ? "0" : "5");
            if (i > 1) {
                reductions.append(",");
            }
        }

        MLog.d("XXX", " reductionsstr " + reductions.toString());

        return service.SetReduction(reductions.toString());
    }

    /**
     * The point is sent together with imageWidth and imageHeight, so it must lie in the rendered
     * image's pixel space.
     */
    private boolean selectSeatsCoordinate(int seatCount, Point coordinate) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.SelectSeatsCoords(seatCount, coordinate.x, coordinate.y,
                imageWidth, imageHeight);
    }

    private String loadShowSeatingImage() {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.RenderPlan(imageWidth, imageHeight);
    }

    private ShowDetails loadSelectionDetails() {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.GetShowDetails();
    }

    /**
     * Blocking request with both flags true; buyTicket wraps the result in a Ticket and checks its
     * message.
     */
    private ShowDetails reserveSeatsForPayment() {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.ReserveSeats(true, true);
    }

    private ProcessBasketResult processBasket(PaymentInformation paymentInformation) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.ProcessBasket(paymentInformation);
    }

    /**
     * Blocking request for the QR code of the given pickup code; buyTicket stores the result in
     * ticket.qrCode.
     */
    private String loadQRCode(String pickUpCode) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.GetTicketQR(pickUpCode, 5);
    }

    /**
     * Asks again, a second apart, for as long as the service returns null, at most
     * PAYMENT_RESULT_POLLS times in all; then null is returned. Runs on the background thread.
     */
    private String checkTicketProcess(String pickupCode) {

        // One service instance with the session cookie serves the first request and every poll.
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        String result = service.GetPaymentResult(pickupCode);

        // no result yet, ask again
        for (int poll = 1; result == null && poll < PAYMENT_RESULT_POLLS; poll++) {
            // The first request counts as poll 1, so at most 60 requests and 59 one-second sleeps
            // happen. The sleep blocks the AsyncTask thread, not the UI.
            SystemClock.sleep(1000);
            result = service.GetPaymentResult(pickupCode);
        }

        return result;
    }

    /**
     * Blocking request on the caller's thread; loadShowSeating calls it from the background.
     */
    public VectorReductionDetails getReductions(int reduction) {
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        return service.GetReductionDetails();
    }

    /**
     * Base for the callbacks below that report failures through a single requestFailed.
     */
    public interface TicketingServiceCallback {

        void requestFailed(Exception error);

    }

    /**
     * setPrgID calls exactly one of these methods, or requestFailed.
     */
    public interface SetProgramCallback extends TicketingServiceCallback {

        void buyAndReservationAvailable();

        void buyAvailable();

        void programNotAvailable();

    }

    public interface SelectionDetailsCallback extends TicketingServiceCallback {

        void selectionDetails(ShowDetails details);

    }

    /**
     * Inherits selectionDetails and requestFailed, so one implementation receives the whole
     * seating result.
     */
    public interface ShowSeatingCallback extends SelectionDetailsCallback {

        void showSeating(String imageUrl);

        void showReductions(VectorReductionDetails reductionsDetails);

    }

    public interface ReservationCallback extends TicketingServiceCallback {

        void reservationSuccessful(ShowDetails details);

    }

    /**
     * secureCodeRequired replaces paymentSuccessful when the basket action is "R"; the ticket it
     * receives then has no QR code.
     */
    public interface TicketPaymentCallback extends TicketingServiceCallback {

        void paymentSuccessful(Ticket ticket);

        void secureCodeRequired(String secureCodeUrl, String pickupCode, Ticket ticket);

    }

    public interface SelectReservationCallback extends TicketingServiceCallback {

        void selectReservationSuccessful();


    }

    /**
     * Does not extend TicketingServiceCallback; every failure, including one thrown synchronously,
     * arrives through deleteFailed.
     */
    public interface DeleteTicketReservationCallback {

        void deleteSuccess();

        void deleteFailed(Exception e);

    }

}
