/*
 * Checks the seat selection screen against the rule's server: the login it asks for when no user
 * is stored, the ticket counter and price, tapping a seat on the drawn seat map, wheelchair
 * places, the session being dropped on back, and a reservation that opens and stores the reserved
 * ticket. open waits until the synced database holds tomorrow's 20:30 show of film 1, then starts
 * SelectSeatActivity with the extras the film schedule sends. The other static helpers share the
 * lookup, formatting and waiting steps.
 */
package at.bravalia.mobileCinema.lugnerKino.selectSeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.views.TouchImageView;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;
import at.bravalia.mobileCinema.lugnerKino.ticket.ReservedTicketFragment;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;

/** Seat selection on the seat map, and the reservation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectSeatActivityTest {

    /**
     * Opaque ARGB colors compared with pixels of the seat-map bitmap, one for a selected seat and
     * one for a free seat; native graphics mode gives the bitmap real drawn pixels to read.
     */
    static final int SELECTED = 0xFFFF9800, FREE = 0xFF4CAF50;

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * Syncs the program as the start screen does and opens seat selection for tomorrow's 20:30
     * show in Kino 10 (wheelchair places) with the extras the film schedule sends.
     */
    public static SelectSeatActivity open() throws Exception {
        Robolectric.buildActivity(LugnerKinoActivity.class).setup();
        // LocalDate.toString gives an ISO yyyy-MM-dd date, so day matches a prgDate stored as that
        // date with the midnight suffix.
        String day = LocalDate.now().plusDays(1) + "T00:00:00";
        // A one-element array lets the lambda hand out the show it finds, because a captured local
        // must be effectively final.
        ScheduleDetails[] show = new ScheduleDetails[1];
        TestSupport.idleUntil(() -> {
            try {
                // The show wanted is film 1 on that date with prgTime 2030, i.e. the 20:30 show.
                for (ScheduleDetails s : ((LugnerKinoApplication) RuntimeEnvironment.getApplication())
                        .getDataBaseHelper().getScheduleDetailsDao().getSchedulesForMovie(1))
                    if (day.equals(s.prgDate) && s.prgTime == 2030) show[0] = s;
            } catch (Exception e) {
                // The polling lambda cannot throw a checked exception, so a database failure is
                // rethrown unchecked and ends the wait.
                throw new IllegalStateException(e);
            }
            return show[0] != null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSeatActivity.class)
                .putExtra("PROGID_EXTRA", show[0].prgID).putExtra("PROGSCREEN_EXTRA", show[0].prgScreen)
                .putExtra("MOVIE_TITLE_EXTRA", show[0].filmTitle).putExtra("MOVIE_PROG_TIME_EXTRA", show[0].prgDateLong);
        return Robolectric.buildActivity(SelectSeatActivity.class, intent).setup().get();
    }

    public static void storeUser() {
        PrefsmanagerHelper.setCurrentUser(RuntimeEnvironment.getApplication(), "anna.berger@example.at");
        PrefsmanagerHelper.setCurrentUserPassword(RuntimeEnvironment.getApplication(), "471108");
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String euro(double amount) {
        // Formats with the JVM default locale: for example, 19.8 becomes 19.80€ under an English
        // locale.
        return String.format("%.2f", amount) + "\u20ac";
    }

    /** Clicks and waits until the seat request is answered (the buttons are unlocked again). */
    static void clickAndWait(SelectSeatActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Returns only once btn_decrease is enabled again.
        TestSupport.idleUntil(() -> a.findViewById(R.id.btn_decrease).isEnabled());
    }

    static Bitmap plan(SelectSeatActivity a) {
        // Casts the seat map's drawable to BitmapDrawable; the plan is replaced by a new bitmap
        // after a seat change, which the tap check detects by reference.
        return ((BitmapDrawable) ((TouchImageView) a.findViewById(R.id.image_seats)).getDrawable()).getBitmap();
    }

    @Test
    public void loginFirstThenSeatMapTapCountsWheelchairAndBackAbortsTheSession() throws Exception {
        SelectSeatActivity a = open();
        // no stored user: the login screen comes first
        ((TextView) a.findViewById(R.id.editText_mail)).setText("anna.berger@example.at");
        ((TextView) a.findViewById(R.id.editText_password)).setText("471108");
        a.findViewById(R.id.btn_login).performClick();
        // Waits until the reserve button exists and is enabled after the login.
        TestSupport.idleUntil(() -> a.findViewById(R.id.btn_reserve) != null && a.findViewById(R.id.btn_reserve).isEnabled());
        // two Mitte seats at 10.90 less 1.00 customer-card discount each; the hall has wheelchair places
        assertEquals("2", text(a, R.id.ticket_count));
        // 2 × (10.90 − 1.00) = 19.80.
        assertEquals(euro(19.80), text(a, R.id.price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutWheel).getVisibility());
        assertEquals(1140, plan(a).getWidth());
        assertEquals(870, plan(a).getHeight());

        clickAndWait(a, R.id.btn_increase);
        assertEquals("3", text(a, R.id.ticket_count));
        // Three seats cost 3 × 9.90 = 29.70; two decreases then leave one seat at 9.90.
        assertEquals(euro(29.70), text(a, R.id.price));
        clickAndWait(a, R.id.btn_decrease);
        clickAndWait(a, R.id.btn_decrease);
        assertEquals(euro(9.90), text(a, R.id.price));
        a.findViewById(R.id.btn_decrease).performClick(); // at least one seat
        // A plain click at one seat: the count stays 1 and the button stays enabled, so
        // clickAndWait is not used.
        assertTrue(a.findViewById(R.id.btn_decrease).isEnabled());
        assertEquals("1", text(a, R.id.ticket_count));

        // tap on the first free seat from the top (a Parkett seat): the seat under the finger is selected
        Bitmap bitmap = plan(a);
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Scans pixels in row-major order for the first FREE one, the top-left corner of the
        // topmost free seat.
        int first = 0;
        while (px[first] != FREE) first++;
        // Index to coordinates: with width 1140, index 2290 gives x = 10 and y = 2; end then moves
        // right while the next pixel is still FREE and stops at the seat's last column.
        int x = first % bitmap.getWidth(), y = first / bitmap.getWidth(), end = x;
        while (px[y * bitmap.getWidth() + end + 1] == FREE) end++;
        // Centre of the seat, taking its height as equal to its width: for x = 10 and end = 30 the
        // point is (20, 12).
        float[] point = {(x + end) / 2f, y + (end - x) / 2f};
        TouchImageView map = a.findViewById(R.id.image_seats);
        // Maps the bitmap coordinates into view coordinates through the view's current image
        // matrix, since touch events arrive in view space.
        map.getImageMatrix().mapPoints(point);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // bitmap still holds the old plan, so the reference comparison waits for a redrawn plan
        // and for the map to be enabled again.
        TestSupport.idleUntil(() -> plan(a) != bitmap && map.isEnabled());
        // The pixel is read at the same bitmap coordinates as the tap; one selected Parkett seat
        // costs 7.90.
        assertEquals(SELECTED, plan(a).getPixel((x + end) / 2, y + (end - x) / 2));
        assertEquals(euro(7.90), text(a, R.id.price));

        clickAndWait(a, R.id.btn_increaseWheel);
        assertEquals("1", text(a, R.id.ticket_countWheel));
        // The details text serves as the assertion message, so a failure shows what it held.
        assertTrue(text(a, R.id.priceDetails), text(a, R.id.priceDetails).contains("Rollstuhlplatz"));

        // back aborts the server session: it no longer answers for the cookie
        a.findViewById(R.id.btn_buy).performClick();
        // Buying starts the next activity with the server session cookie in COOKIE_EXTRA.
        String cookie = shadowOf(a).getNextStartedActivity().getStringExtra("COOKIE_EXTRA");
        SitecCinemaService service = new SitecCinemaService();
        service.setCookie(cookie);
        // A separate service using the same cookie still gets show details while the session is
        // open.
        assertNotNull(service.GetShowDetails());
        a.onBackPressed();
        TestSupport.idleUntil(() -> service.GetShowDetails() == null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reservationOpensTheReservedTicketAndStoresIt() throws Exception {
        // With a stored user the login is skipped, and the reserve button becomes usable without
        // entering any data.
        storeUser();
        SelectSeatActivity a = open();
        TestSupport.idleUntil(() -> a.findViewById(R.id.btn_reserve).isEnabled());
        a.findViewById(R.id.btn_reserve).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ends the wait, since
        // getNextStartedActivity takes it off the queue.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TicketActivity.class.getName(), next[0].getComponent().getClassName());
        Ticket ticket = next[0].getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA);
        assertTrue(ticket.resID > 0);
        // The two seats the screen starts with cost 9.90 each, 19.80 in total.
        assertEquals(19.80, ticket.total, 0.001);

        // The reservation intent is replayed into a new TicketActivity to check what that screen
        // shows.
        TicketActivity t = Robolectric.buildActivity(TicketActivity.class, next[0]).setup().get();
        assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReservedTicketFragment);
        assertEquals("Die Nacht am Donaukanal", text(t, R.id.txt_reserved_title));
        assertEquals("" + ticket.resID, text(t, R.id.txt_reserved_number));
        boolean stored = false;
        for (Ticket s : ((LugnerKinoApplication) RuntimeEnvironment.getApplication()).getDataBaseHelper().getAllTicketsAndReservations())
            stored |= s.resID == ticket.resID && s.prgID == ticket.prgID;
        assertTrue(stored);
    }
}
