package at.bravalia.mobileCinema.lugnerKino.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import at.bravalia.mobileCinema.core.service.TicketSync;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.buy.BuyTicketActivity;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

/** The reserved ticket (cancel, pay through the buy screen) and the bought ticket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketActivityTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private final LugnerKinoApplication app = (LugnerKinoApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PrefsmanagerHelper.setCurrentUser(app, "anna.berger@example.at");
        PrefsmanagerHelper.setCurrentUserPassword(app, "471108");
    }

    /** Syncs Anna's tickets into the database as My Tickets does; her reservation (2 days ahead) or null. */
    private Ticket syncedReservation() throws Exception {
        boolean[] done = new boolean[1];
        TicketSync sync = new TicketSync(Robolectric.buildActivity(Activity.class).setup().get());
        sync.setOnTicketSynchFinished(new TicketSync.OnTicketSyncFinished() {
            public void onFinishedOk() {
                done[0] = true;
            }

            public void onFinishedWithError(Exception e) {
                throw new AssertionError(e);
            }
        });
        sync.executeSync();
        TestSupport.idleUntil(() -> done[0]);
        for (Ticket t : app.getDataBaseHelper().getAllTicketsAndReservations())
            if (t.qrCode == null && "Sternenwanderer".equals(t.filmName)) return t;
        return null;
    }

    private TicketActivity open(Ticket reservation) {
        Intent intent = new Intent(app, TicketActivity.class).putExtra(TicketActivity.TICKET_PARCEL_EXTRA, reservation);
        return Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoughtTicketWhoseStartTimeDoesNotParseStillOpens() {
        Ticket bought = new Ticket();
        bought.type = "T";
        bought.filmName = "Sternenwanderer";
        bought.startTime = "2026-12-20T19:30";
        bought.qrCode = "";
        assertEquals("Sternenwanderer", text(open(bought), R.id.txt_reserved_title));
    }

    @Test
    public void cancellingDeletesTheReservationOnTheServerAndLocally() throws Exception {
        Ticket reservation = syncedReservation();
        TicketActivity t = open(reservation);
        assertEquals("" + reservation.resID, text(t, R.id.txt_reserved_number));
        t.findViewById(R.id.btn_reservation_delete).performClick();
        TestSupport.idleUntil(t::isFinishing);
        assertEquals(TicketActivity.RESERVATION_CANCELED, shadowOf(t).getResultCode());
        // gone locally, and a new sync (which would store it again) no longer finds it on the server
        assertTrue(app.getDataBaseHelper().getAllTicketsAndReservations().stream().noneMatch(x -> x.resID == reservation.resID));
        assertNull(syncedReservation());
    }

    @Test
    public void payingOpensTheBuyScreenAndShowsTheBoughtTicket() throws Exception {
        TicketActivity t = open(syncedReservation());
        t.findViewById(R.id.btn_reservation_buy).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (pay[0] = shadowOf(t).getNextStartedActivityForResult()) != null);
        assertEquals(TicketActivity.REQUEST_BUY_CODE, pay[0].requestCode);
        assertEquals(BuyTicketActivity.class.getName(), pay[0].intent.getComponent().getClassName());

        // the buy screen logs in itself, selects the reservation and prices it for the customer card
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, pay[0].intent).setup().get();
        TestSupport.idleUntil(() -> text(buy, R.id.buy_seats).equals("Reihe 2 / 3,4"));
        buy.findViewById(R.id.buy_button).performClick();
        TestSupport.idleUntil(buy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());

        shadowOf(t).receiveResult(pay[0].intent, Activity.RESULT_OK, shadowOf(buy).getResultIntent());
        TestSupport.idleUntil(() -> t.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TicketFragment);
        Ticket bought = shadowOf(buy).getResultIntent().getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA);
        assertEquals("Sternenwanderer", text(t, R.id.txt_reserved_title));
        assertEquals(new java.text.SimpleDateFormat("dd. MMM yyyy").format(
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(bought.startTime)), text(t, R.id.txt_reserved_date));
        assertEquals("19:45", text(t, R.id.txt_reserved_start));
        assertEquals("Kino 14 Lounge", text(t, R.id.txt_reserved_hall));
        assertEquals("Reihe 2 / 3,4", text(t, R.id.txt_reserved_seat));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) t.findViewById(R.id.qr_code)).getDrawable();
        assertNotNull(qr);
        assertTrue(qr.getBitmap().getWidth() > 20);
        // paid on the server: the next sync keeps one row for it, the bought ticket with its code
        assertNull(syncedReservation());
        assertEquals(1, app.getDataBaseHelper().getAllTicketsAndReservations().stream()
                .filter(x -> x.resID == bought.resID && x.qrCode != null).count());
    }
}
