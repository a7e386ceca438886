/*
 * Opens the main activity, whose start screen holds the Now Playing list, and checks today's
 * program grouped into one row per hour, the times in the first row, and the intent a time tile
 * sends to the film schedule.
 */
package at.bravalia.mobileCinema.lugnerKino.nowPlaying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.MainScreen;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.film.FilmScheduleActivity;

/** Today's program grouped by hour; a time opens the film's schedule. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingFragmentTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void todaysTimesByHourOpenTheFilmSchedule() throws Exception {
        LugnerKinoActivity activity = MainScreen.openSynced();
        // Hours 10 through 23 inclusive give 23 − 10 + 1 = 14 rows, the count checked below.
        ViewGroup list = activity.findViewById(R.id.container_now_playing_list);

        // the whole day's program, 10:00 to 23:15: one row per hour
        assertEquals(14, list.getChildCount());
        ViewGroup firstHour = (ViewGroup) list.getChildAt(0);
        assertEquals("10", ((TextView) firstHour.findViewById(R.id.movie_time)).getText().toString());
        ViewGroup tiles = firstHour.findViewById(R.id.now_playing_container);
        // The first row's label is just the hour, and its tiles hold three start times fifteen
        // minutes apart, in order.
        assertEquals(3, tiles.getChildCount());
        String[] times = {"10:00", "10:15", "10:30"};
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], ((TextView) tiles.getChildAt(i).findViewById(R.id.tile_title)).getText().toString());
        }

        // 10:30 is "Die Nacht am Donaukanal" (film 1)
        tiles.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilmScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra(FilmScheduleActivity.EXTRA_FILM_ID, 0));
        Calendar start = Calendar.getInstance();
        // EXTRA_TIME_SELECTED holds epoch milliseconds; read into a Calendar in the default time
        // zone, it must give 10:30 on today's day of year.
        start.setTimeInMillis(intent.getLongExtra(FilmScheduleActivity.EXTRA_TIME_SELECTED, 0));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
    }
}
