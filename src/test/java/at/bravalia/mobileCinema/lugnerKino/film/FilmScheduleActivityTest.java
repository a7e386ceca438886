/*
 * Tests FilmScheduleActivity's week grid of one film's screenings, with columns 1 to 7 from Monday
 * read through getContainer. The first test starts from a synced main screen so the database holds
 * the server's program, and opens film 4 with a preselected time. It checks week paging, the
 * unbookable and bookable time buttons and the SelectSeatActivity intent, then the details tab and
 * the trailer link. The second writes two screenings a week apart across the turn of the year
 * straight into the DAO. It checks that paging forward shows the next week with the right date
 * header and time.
 */
package at.bravalia.mobileCinema.lugnerKino.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.MainScreen;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.selectSeat.SelectSeatActivity;

/** A film's week grid, week paging, details and trailer from the server, and booking a time. */
@RunWith(RobolectricTestRunner.class)
public class FilmScheduleActivityTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void weekGridDetailsAndBooking() throws Exception {
        // openSynced returns only after the start sync has stored the program, which the grid and
        // the prgID lookup below read from the database.
        LugnerKinoActivity main = MainScreen.openSynced();
        // "Wiener Blut und Walzer" (film 4, Kino 9): tomorrow's 13:00 is bookable, its 10:15 is not
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 13:00:00.000 local time is both the selected time passed in and the exact
        // prgDateLong of the bookable screening.
        tomorrow.set(Calendar.HOUR_OF_DAY, 13);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        Intent start = new Intent(main, FilmScheduleActivity.class)
                .putExtra(FilmScheduleActivity.EXTRA_FILM_ID, 4L)
                .putExtra(FilmScheduleActivity.EXTRA_TIME_SELECTED, tomorrow.getTimeInMillis());
        FilmScheduleActivity activity = Robolectric.buildActivity(FilmScheduleActivity.class, start).setup().get();
        assertEquals("Wiener Blut und Walzer", ((TextView) activity.findViewById(R.id.movie_title)).getText().toString());

        // this week first (nothing before it), then the next week with the program of every day
        View previous = activity.findViewById(R.id.previous_week);
        View next = activity.findViewById(R.id.next_week);
        // The first week shown cannot be left backwards.
        assertFalse(previous.isEnabled());
        next.performClick();
        assertTrue(previous.isEnabled());
        // Six time buttons in column 1 of the next week, one per screening of this film on that
        // Monday.
        assertEquals(6, activity.getContainer(1).getChildCount());
        previous.performClick();
        assertFalse(previous.isEnabled());

        // Monday is the first column: tomorrow is in next week when today is Sunday
        int column = (tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        if (column == 1) {
            next.performClick();
        }
        LinearLayout day = activity.getContainer(column);
        assertEquals("10:15", ((TextView) day.getChildAt(0)).getText().toString());
        day.getChildAt(0).performClick();
        // The unbookable time only shows the not_purchasable toast.
        assertEquals(activity.getString(R.string.not_purchasable), ShadowToast.getTextOfLatestToast());

        TextView bookable = (TextView) day.getChildAt(1);
        assertEquals("13:00", bookable.getText().toString());
        // the time passed in EXTRA_TIME_SELECTED is highlighted
        assertEquals(activity.getColor(R.color.time_highlighted), ((ColorDrawable) bookable.getBackground()).getColor());
        bookable.performClick();
        Intent seats = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSeatActivity.class.getName(), seats.getComponent().getClassName());
        // The extras are read by their literal keys, which the intent must use.
        assertEquals(tomorrow.getTimeInMillis(), seats.getLongExtra("MOVIE_PROG_TIME_EXTRA", 0));
        assertEquals("Kino 9", seats.getStringExtra("PROGSCREEN_EXTRA"));
        long prgId = 0;
        for (ScheduleDetails schedule : ((LugnerKinoApplication) activity.getApplication()).getDataBaseHelper()
                .getScheduleDetailsDao().getSchedulesForMovie(4)) {
            // The stored screening whose start equals the selected time supplies the prgID that
            // PROGID_EXTRA must carry.
            if (schedule.prgDateLong == tomorrow.getTimeInMillis()) {
                prgId = schedule.prgID;
            }
        }
        assertTrue(prgId > 0);
        assertEquals(prgId, seats.getLongExtra("PROGID_EXTRA", 0));

        // the details tab shows the description sent by GetFilmDetails
        activity.findViewById(R.id.movie_details).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_root).getVisibility());
        TextView details = activity.findViewById(R.id.details_textView);
        // The description loads asynchronously, so the test waits for its text.
        TestSupport.idleUntil(() -> details.getText().toString().startsWith("Zwei verfeindete Tanzschulen"));
        activity.findViewById(R.id.trailer).performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        // The trailer opens as an ACTION_VIEW intent on the film's trailer URL.
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://trailer.example/walzer", trailer.getDataString());
    }

    @Test
    public void weeksGoOnAcrossTheTurnOfTheYear() throws Exception {
        // showings on 29 December next year and 7 days later, stored as the schedule sync stores them
        LocalDate first = LocalDate.of(LocalDate.now().getYear() + 1, 12, 29);
        VectorScheduleDetails program = new VectorScheduleDetails(null);
        for (int week = 0; week < 2; week++) {
            ScheduleDetails show = new ScheduleDetails();
            show.prgID = 501 + week;
            show.filmID = 77;
            show.filmTitle = "Silvesterkonzert";
            show.prgScreen = "Kino 9";
            show.prgDate = first.plusWeeks(week) + "T00:00:00";
            // prgTime is hhmm: week 0 gives 2015, that is 20:15, and week 1 gives 2115, that is
            // 21:15, the times asserted below.
            show.prgTime = 2015 + week * 100;
            program.add(show);
        }
        LugnerKinoApplication app = (LugnerKinoApplication) RuntimeEnvironment.getApplication();
        app.getDataBaseHelper().getScheduleDetailsDao().updateSchedulesInTransaction(program);

        // No EXTRA_TIME_SELECTED is passed; the grid still opens on the week of the film's first
        // screening, as the first assertWeek expects.
        Intent start = new Intent(app, FilmScheduleActivity.class).putExtra(FilmScheduleActivity.EXTRA_FILM_ID, 77L);
        FilmScheduleActivity activity = Robolectric.buildActivity(FilmScheduleActivity.class, start).setup().get();
        // previousOrSame gives that week's Monday; getValue counts Monday = 1 to Sunday = 7,
        // matching the columns, and plusWeeks keeps the weekday, so the column is the same in both
        // weeks.
        LocalDate monday = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        int column = first.getDayOfWeek().getValue();
        assertWeek(activity, monday, column, "20:15");
        activity.findViewById(R.id.next_week).performClick();
        assertWeek(activity, monday.plusWeeks(1), column, "21:15");
    }

    /**
     * Column 1's header shows Monday as "MO.", a line break, then the day and German month
     * abbreviation, formatted from local midnight; the column must hold exactly one time.
     */
    private static void assertWeek(FilmScheduleActivity activity, LocalDate monday, int column, String time) {
        Date date = Date.from(monday.atStartOfDay(ZoneId.systemDefault()).toInstant());
        TextView header = activity.findViewById(R.id.header_column1);
        assertEquals(new SimpleDateFormat("'MO.'\ndd MMM", Locale.GERMAN).format(date), header.getText().toString());
        LinearLayout day = activity.getContainer(column);
        assertEquals(1, day.getChildCount());
        assertEquals(time, ((TextView) day.getChildAt(0)).getText().toString());
    }
}
