/*
 * Opens the movie list and checks three things: the labels of its three tabs, the number of film
 * tiles in each tab's grid, and that tapping the single Lounge tile starts the film schedule for
 * that film.
 */
package at.bravalia.mobileCinema.lugnerKino.movieList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.MainScreen;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.film.FilmScheduleActivity;

/** The Movies tabs All / Lounge / 5D with a tile per film; a tile opens the film's schedule. */
@RunWith(RobolectricTestRunner.class)
public class MovieListFragmentTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void tabsListTheFilmsOfTheirHallsAndATileOpensTheSchedule() throws Exception {
        LugnerKinoActivity activity = MainScreen.openSynced();
        MainScreen.show(activity, R.id.btn_movie_list);

        TabHost tabs = activity.findViewById(R.id.tabHost);
        String[] titles = {"Alle", "Lounge", "5D"};
        for (int i = 0; i < titles.length; i++) {
            // Each tab's indicator view holds its label in the platform text view
            // android.R.id.title, and the labels are checked in tab order.
            TextView title = tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(titles[i], title.getText().toString());
        }
        GridView all = activity.findViewById(R.id.grid_all_movies);
        GridView lounge = activity.findViewById(R.id.grid_lounge_movies);
        GridView fiveD = activity.findViewById(R.id.grid_five_d_movies);
        // Counts come from the adapters rather than from laid-out children, so grids on tabs that
        // are not showing are counted too.
        assertEquals(5, all.getAdapter().getCount());
        assertEquals(1, lounge.getAdapter().getCount());
        assertEquals(1, fiveD.getAdapter().getCount());

        // the Lounge tab shows "Sternenwanderer" (film 2, Kino 14 Lounge)
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, tabs.getCurrentTab());
        // getView with a null convertView builds a fresh tile for position 0; that view goes to
        // performItemClick with position 0 and id 0, which fires the grid's item listener.
        View tile = lounge.getAdapter().getView(0, null, lounge);
        assertEquals("Sternenwanderer", ((TextView) tile.findViewById(R.id.tile_title)).getText().toString());
        lounge.performItemClick(tile, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilmScheduleActivity.class.getName(), intent.getComponent().getClassName());
        // getLongExtra falls back to 0 when the extra is absent, so a missing film id fails
        // against the expected 2.
        assertEquals(2L, intent.getLongExtra(FilmScheduleActivity.EXTRA_FILM_ID, 0));
    }
}
