/*
 * Exercises TicketingService against the per-test server and checks prices, reservations and card
 * payments against what the server reports afterwards. open finds tomorrow's first screening with
 * status 0 in a hall through SitecCinemaService.GetSchedule and binds a new service to it with
 * setPrgID. Each test then calls loadShowSeating before changing, pricing, reserving or buying
 * seats. Every asynchronous step goes through call, which hands the single Callbacks instance to
 * the action, runs the main looper until a callback has set event, and asserts which callback
 * fired; the callback's payload comes back through value.
 */
package at.bravalia.mobileCinema.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.models.PaymentInformation;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorReductionDetails;
import at.bravalia.mobileCinema.core.soap.models.VipDetails;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;

/** The booking rules the app decides, reservation and cancellation, purchase by card. */
@RunWith(RobolectricTestRunner.class)
public class TicketingServiceTest {

    /**
     * The card holder's e-mail used by every open; the card code is passed per call.
     */
    private static final String ANNA = "anna.berger@example.at";

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * event names the callback that fired and value holds its payload; both are volatile because
     * the polling loop reads them.
     */
    private volatile String event;
    private volatile Object value;
    /**
     * One instance serves every call, so a callback arriving late for an earlier call would
     * overwrite event and value of the current one.
     */
    private final Callbacks cb = new Callbacks();

    @Test
    public void defaultCategoryFollowsTheHallName() throws Exception {
        // Each row holds the hall name, the expected default category and the expected unit price,
        // written with a decimal comma.
        String[][] cases = {{"Kino 14 Lounge", "Lounge", "13,50"}, {"Kino 10", "Mitte", "9,90"},
                {"Kino 13", "Mitte", "9,90"}, {"Kino 9", "Loge", "10,90"}, {"5D Kino", "5D", "11,90"}};
        for (String[] c : cases) {
            // The method reference is bound to a service that open creates anew for each row; the
            // hall name is the assertion message, so a failure names its row.
            ShowDetails details = (ShowDetails) call("details", open(c[0], "471108")::loadShowSeating);
            // Two seats of the default category, priced with Anna's first card (1.00 off each).
            assertEquals(c[0], "2 x " + c[1] + " Normal à " + c[2] + " €", details.reductions);
        }
    }

    @Test
    public void wheelchairReductionsAndCardPrice() throws Exception {
        TicketingService service = open("Kino 10", "471108");
        call("details", service::loadShowSeating);
        // 3 seats with 1 wheelchair place: the reduction list ends with the wheelchair entry.
        ShowDetails details = (ShowDetails) call("details", c -> service.changeSeats(3, 1, c));
        // reductionIDs has one comma-separated entry per seat: three entries for three seats.
        assertEquals("0,0,5", details.reductionIDs);
        assertEquals(27.70, details.total, 0.001);
        // Without a card (credit card) each seat costs 1.00 more; with the card it is cheaper again.
        assertEquals(30.70, ((ShowDetails) call("details", service::loadkreditcardPrice)).total, 0.001);
        // Pricing with the card code again gives back exactly the earlier card total after
        // switching to the credit card price.
        assertEquals(27.70, ((ShowDetails) call("details", c -> service.loadvipcardPrice("471108", c))).total, 0.001);
    }

    @Test
    public void reservationIsStoredAndCancelled() throws Exception {
        TicketingService service = open("Kino 13", "471108");
        call("details", service::loadShowSeating);
        // The reserved ShowDetails carries resID, which userTicket then finds among the user's
        // tickets; type R marks the reservation.
        ShowDetails reserved = (ShowDetails) call("reserved", c -> service.reserveSeatsAsync(false, c));
        assertEquals("R", userTicket(service, reserved.resID).type);

        // The action passes cb instead of c, but both are the same Callbacks instance, so call
        // still sees the outcome.
        call("deleted", c -> service.deleteReservation(reserved.resID, cb));
        assertNull(userTicket(service, reserved.resID));
        // Deleting the same resID again reaches deleteFailed with the server's not-found text,
        // which call returns as value.
        assertEquals("Die Reservierung wurde nicht gefunden.", call("failed", c -> service.deleteReservation(reserved.resID, cb)));

        // Once the session has ended the delete fails, and only the failure is reported.
        service.abortSession();
        assertEquals("Keine gültige Sitzung.", call("failed", c -> service.deleteReservation(reserved.resID, cb)));
        // settle waits and drains the main looper once more; event is still "failed" only if
        // nothing later overwrote it.
        TestSupport.settle();
        assertEquals("failed", event);
    }

    @Test
    public void purchaseByCardBalanceAndRefusalWhenShort() throws Exception {
        TicketingService service = open("5D Kino", "471108");
        call("details", service::loadShowSeating);
        PaymentInformation payment = cardPayment(service, "471108");
        Ticket ticket = (Ticket) call("paid", c -> service.buyTicket(payment, c));
        assertNotNull(ticket.qrCode);
        ShowDetails bought = userTicket(service, ticket.resID);
        assertEquals("T", bought.type);
        assertNotNull(bought.refID);
        SitecCinemaService soap = new SitecCinemaService();
        soap.setCookie(service.getCookie());
        // The card's balance before the purchase is 60.00, and the two 5D seats cost 23.80, that
        // is 2 × 11.90 as in the category table.
        assertEquals(60.00 - 23.80, ((VipDetails) soap.GetVipDetails(null).get(0)).balance, 0.001);

        // A second card code, still with the same e-mail, on the same hall.
        TicketingService poor = open("5D Kino", "815315");
        call("details", poor::loadShowSeating);
        PaymentInformation tooMuch = cardPayment(poor, "815315");
        String refusal = (String) call("failed", c -> poor.buyTicket(tooMuch, c));
        // The refusal text is the assertion message, so the server's actual wording shows when the
        // prefix differs.
        assertTrue(refusal, refusal.startsWith("Das Guthaben der Karte reicht nicht aus (Guthaben 3,50 €"));
    }

    /** As BuyTicketActivity does: the card's price first, then a payment of that total by the card. */
    private PaymentInformation cardPayment(TicketingService service, String code) throws Exception {
        PaymentInformation payment = new PaymentInformation();
        payment.total = ((ShowDetails) call("details", c -> service.loadvipcardPrice(code, c))).total;
        // "VIP" selects payment by card, and paymentCode names the card that pays.
        payment.paymentType = "VIP";
        payment.paymentCode = code;
        return payment;
    }

    /** A new service as SelectSeatFragment sets it up, on tomorrow's first bookable screening in that hall. */
    private TicketingService open(String screen, String cardCode) throws Exception {
        // LocalDate.toString gives yyyy-MM-dd; passing the same day as start and end limits the
        // schedule to tomorrow.
        String day = LocalDate.now().plusDays(1).toString();
        int prgId = 0;
        for (ScheduleDetails s : new SitecCinemaService().GetSchedule(day, day, "", "")) {
            // The prgId == 0 check keeps the first match; if no screening matches, prgId stays 0
            // and setPrgID gets 0.
            if (prgId == 0 && screen.equals(s.prgScreen) && s.prgStatus == 0) prgId = (int) s.prgID;
        }
        TicketingService service = new TicketingService();
        // An effectively final copy is needed for the lambda, because prgId is reassigned in the
        // loop.
        final int id = prgId;
        // Expecting "OK" means only buyAndReservationAvailable passes; buyAvailable or
        // programNotAvailable fail the test.
        call("OK", c -> service.setPrgID(id, screen, ANNA, cardCode, c));
        return service;
    }

    private ShowDetails userTicket(TicketingService service, int resId) {
        SitecCinemaService soap = new SitecCinemaService();
        soap.setCookie(service.getCookie());
        // Returns null when no ticket has that resID, which the reservation test uses to show the
        // deletion.
        for (ShowDetails d : soap.GetUserTickets()) {
            if (d.resID == resId) return d;
        }
        return null;
    }

    /**
     * The action only starts a request and returns; the wait then drains the main looper until a
     * callback sets event, for 20 s at most.
     */
    private Object call(String expected, java.util.function.Consumer<Callbacks> action) throws Exception {
        event = null;
        action.accept(cb);
        TestSupport.idleUntil(() -> event != null);
        // String.valueOf(value) is the message, so an unexpected failure shows the exception text
        // stored as value.
        assertEquals(String.valueOf(value), expected, event);
        return value;
    }

    private void done(String e, Object v) {
        // value is written before event, so once the poll sees event set, value belongs to that
        // same callback.
        value = v;
        event = e;
    }

    private class Callbacks implements TicketingService.SetProgramCallback, TicketingService.ShowSeatingCallback,
            TicketingService.ReservationCallback, TicketingService.TicketPaymentCallback,
            TicketingService.DeleteTicketReservationCallback {
        public void buyAndReservationAvailable() { done("OK", null); }
        public void buyAvailable() { done("BUY", null); }
        public void programNotAvailable() { done("notAvailable", null); }
        public void requestFailed(Exception e) { done("failed", e.getMessage()); }
        public void selectionDetails(ShowDetails d) { done("details", d); }
        /**
         * showSeating and showReductions leave event unset, so they never end a wait.
         */
        public void showSeating(String image) { }
        public void showReductions(VectorReductionDetails r) { }
        public void reservationSuccessful(ShowDetails d) { done("reserved", d); }
        public void paymentSuccessful(Ticket t) { done("paid", t); }
        /**
         * The secure-code URL becomes value; no test expects "secureCode", so reaching it fails
         * call's assertion.
         */
        public void secureCodeRequired(String url, String code, Ticket t) { done("secureCode", url); }
        public void deleteSuccess() { done("deleted", null); }
        public void deleteFailed(Exception e) { done("failed", e.getMessage()); }
    }
}
