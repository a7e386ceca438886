/*
 * Checks My Tickets for a stored user. After the sync, the tickets are in the app database,
 * upcoming ones appear as tiles in upcoming_container and past ones in list_past, and notice views
 * appear when there is no upcoming ticket. openMyTickets stores the user, builds the main activity
 * and clicks My Tickets, then returns at once, so each test waits with idleUntil before reading
 * views. assertShown holds the expected content the first test checks both before and after the
 * sync fails, which shows the stored tickets still appear without the server.
 */
package at.bravalia.mobileCinema.lugnerKino.myMovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;

/** My Tickets syncs the user's tickets, shows upcoming tiles (or the notice when there are none) and the past list, opens a ticket. */
@RunWith(RobolectricTestRunner.class)
public class MyMoviesFragmentTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void syncsAndShowsTicketsOpensOneAndKeepsThemWhenTheSyncFails() throws Exception {
        LugnerKinoApplication app = (LugnerKinoApplication) RuntimeEnvironment.getApplication();
        LugnerKinoActivity a = openMyTickets("anna.berger@example.at", "471108");
        // The past list is created and given its adapter only after loading, so both are polled.
        TestSupport.idleUntil(() -> a.findViewById(R.id.list_past) != null
                && ((ListView) a.findViewById(R.id.list_past)).getAdapter() != null);

        // stored: the reservation 2 days ahead, and the ticket bought 3 days ago with its QR code
        List<Ticket> stored = app.getDataBaseHelper().getAllTicketsAndReservations();
        assertEquals(2, stored.size());
        // The first stored entry is the bought ticket, with a reference and a QR code; the second
        // has no QR code and is the reservation that the upcoming tile opens.
        assertEquals("K7QM2XAB", stored.get(0).refID);
        assertNotNull(stored.get(0).qrCode);
        assertNull(stored.get(1).qrCode);
        ViewGroup tiles = a.findViewById(R.id.upcoming_container);
        ListView past = a.findViewById(R.id.list_past);
        assertShown(tiles, past);
        assertEquals(View.GONE, a.findViewById(R.id.no_tickets1).getVisibility());

        tiles.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), open.getComponent().getClassName());
        // The tile passes the second stored entry as a Parcelable Ticket extra, and only its resID
        // is compared.
        assertEquals(stored.get(1).resID, ((Ticket) open.getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA)).resID);

        // with the server gone the sync fails: the stored tickets are still shown, and a toast says so
        server.get().stop();
        // Switching to Now Playing and back re-enters My Tickets, which starts a new sync against
        // the stopped server; idling the main looper between the clicks lets the first switch
        // finish.
        a.findViewById(R.id.btn_now_playing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_my_tickets).performClick();
        String error = a.getString(R.string.error_could_not_synch_tickets_with_server);
        // The wait ends when the latest toast carries the sync error, and the content check after
        // it runs on what was stored before.
        TestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertShown(a.findViewById(R.id.upcoming_container), a.findViewById(R.id.list_past));
    }

    @Test
    public void aUserWithNoUpcomingTicketSeesTheNotice() throws Exception {
        LugnerKinoActivity a = openMyTickets("max.huber@example.at", "123456");
        // no_tickets2 becoming visible is the signal that loading has finished for a user without
        // upcoming tickets.
        TestSupport.idleUntil(() -> a.findViewById(R.id.no_tickets2) != null
                && a.findViewById(R.id.no_tickets2).getVisibility() == View.VISIBLE);

        assertEquals(0, ((ViewGroup) a.findViewById(R.id.upcoming_container)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_tickets1).getVisibility());
    }

    @Test
    public void aTicketWhoseStartTimeDoesNotParseIsListedAsPast() throws Exception {
        // Saved to the database before the activity opens, with only a film id, a name and a start
        // time set; every other field keeps its default.
        Ticket ticket = new Ticket();
        ticket.filmID = 1;
        ticket.filmName = "Die Nacht am Donaukanal";
        ticket.startTime = "2026-01-10T19:30";
        ((LugnerKinoApplication) RuntimeEnvironment.getApplication()).getDataBaseHelper().saveTicket(ticket);
        LugnerKinoActivity a = openMyTickets("max.huber@example.at", "123456");
        TestSupport.idleUntil(() -> a.findViewById(R.id.list_past) != null
                && ((ListView) a.findViewById(R.id.list_past)).getAdapter() != null);

        assertEquals(0, ((ViewGroup) a.findViewById(R.id.upcoming_container)).getChildCount());
        assertEquals(1, ((ListView) a.findViewById(R.id.list_past)).getAdapter().getCount());
    }

    private static LugnerKinoActivity openMyTickets(String user, String code) {
        PrefsmanagerHelper.setCurrentUser(RuntimeEnvironment.getApplication(), user);
        PrefsmanagerHelper.setCurrentUserPassword(RuntimeEnvironment.getApplication(), code);
        // Built with Robolectric directly; the click below starts loading and nothing here waits
        // for it, so callers poll for the views they need.
        LugnerKinoActivity a = Robolectric.buildActivity(LugnerKinoActivity.class).setup().get();
        a.findViewById(R.id.btn_my_tickets).performClick();
        return a;
    }

    private static void assertShown(ViewGroup tiles, ListView past) {
        // Rows and tiles are checked by title: one upcoming tile and one past row, the row built
        // through getView with no convertView.
        assertEquals(1, tiles.getChildCount());
        assertEquals("Sternenwanderer", ((TextView) tiles.getChildAt(0).findViewById(R.id.tile_title)).getText().toString());
        assertEquals(1, past.getAdapter().getCount());
        View row = past.getAdapter().getView(0, null, past);
        assertEquals("Die Nacht am Donaukanal", ((TextView) row.findViewById(R.id.film_title)).getText().toString());
    }
}
