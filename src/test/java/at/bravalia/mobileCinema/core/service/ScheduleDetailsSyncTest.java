/*
 * Checks ScheduleDetailsSync against the server that the TestSupport.Server rule starts for each
 * test. A first unforced sync reports ok and fills the schedule table, and a second one right
 * after it reports noUpdate. A forced sync against a stopped server reports an error and stores no
 * rows. Each test drives the sync through sync, which installs a listener that records the outcome
 * in a string and then runs the main looper until that string is set.
 */
package at.bravalia.mobileCinema.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import at.bravalia.mobileCinema.core.database.ScheduleDetailsDao;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;

/** The schedule sync fills the database from the server, skips a fresh sync, reports errors. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsSyncTest {

    /**
     * The rule starts a server before each test and stops it after, so stopping it inside one test
     * affects only that test.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private Activity activity;
    /**
     * Volatile, so a value written by the listener on whichever thread runs it is seen by the
     * polling loop in idleUntil.
     */
    private volatile String event;

    @Before
    public void setUp() throws Exception {
        // A plain Activity set up by Robolectric is the sync's context, and its application is
        // cast to LugnerKinoApplication below to reach the database.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void sync(boolean force) throws Exception {
        // Reset first, so the wait below ends on this call's outcome and not on the previous
        // one's.
        event = null;
        ScheduleDetailsSync sync = new ScheduleDetailsSync(activity);
        sync.setOnSynchFinished(new ScheduleDetailsSync.OnSynchFinished() {
            public void onSynchFinishedOk() { event = "ok"; }
            public void onSynchFinishedWithError(Exception e) { event = "error"; }
            public void onSynchFinishedNoUpdate(long lastSynch) { event = "noUpdate"; }
            // onSyncStart leaves event unset, so the wait ends only on one of the three outcomes.
            public void onSyncStart() { }
        });
        sync.executeSynch(force);
        TestSupport.idleUntil(() -> event != null);
    }

    @Test
    public void syncStoresTodaysScreeningsAndSkipsAFreshSync() throws Exception {
        sync(false);
        assertEquals("ok", event);
        ScheduleDetailsDao dao = ((LugnerKinoApplication) activity.getApplication()).getDataBaseHelper().getScheduleDetailsDao();
        List<ScheduleDetails> today = dao.getTodaysSchedules();
        ScheduleDetails lounge = null;
        for (ScheduleDetails s : today) {
            // prgTime holds the start as hhmm, so 1100 is 11:00; the loop keeps the last match.
            if (s.prgTime == 1100) lounge = s;
        }
        assertNotNull(lounge);
        assertEquals("Sternenwanderer", lounge.filmTitle);
        assertEquals("Kino 14 Lounge", lounge.prgScreen);
        Calendar at11 = Calendar.getInstance();
        at11.set(Calendar.HOUR_OF_DAY, 11);
        at11.set(Calendar.MINUTE, 0);
        at11.set(Calendar.SECOND, 0);
        at11.set(Calendar.MILLISECOND, 0);
        // The stored prgDateLong must be today at 11:00:00.000 local time, so the day and prgTime
        // are combined with seconds and milliseconds at zero.
        assertEquals(at11.getTimeInMillis(), lounge.prgDateLong);
        assertTrue(today.size() >= 25);
        // More rows in total than today's means the sync also stored screenings of other days.
        assertTrue(dao.countOf() > today.size());

        // A sync less than half a day old is not repeated unless forced.
        sync(false);
        assertEquals("noUpdate", event);
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        server.get().stop();
        sync(true);
        assertEquals("error", event);
        // The database of the fresh test application holds no rows after the failed sync.
        assertEquals(0, ((LugnerKinoApplication) activity.getApplication()).getDataBaseHelper().getScheduleDetailsDao().countOf());
    }
}
