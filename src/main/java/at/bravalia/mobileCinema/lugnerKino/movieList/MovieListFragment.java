/*
 * Shows scheduled movies in three tabs (all, lounge and fiveD), each a grid of tiles built from
 * schedule rows grouped by movie and read from the local database. onActivityCreated sets the
 * title, builds and styles the tabs, then calls updateView, which can be called again later to
 * reload all three grids. The lounge and fiveD tab indicators are hidden while their queries
 * return no rows. Tapping a tile in any grid opens the film schedule screen for that row's film
 * id.
 */
package at.bravalia.mobileCinema.lugnerKino.movieList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.film.FilmScheduleActivity;
import at.bravalia.mobileCinema.lugnerKino.tile.MovieTile;

import java.sql.SQLException;
import java.util.List;

public class MovieListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private TabHost mTabHost;

    private GridView allMoviesGrid;

    private GridView loungeMoviesGrid;

    private GridView fiveDMoviesGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LugnerKinoApplication.flurryLog(mActivity, "MovieList viewed");

        mActivity.getSupportActionBar().setTitle(getText(R.string.title_movie_list));

        allMoviesGrid = (GridView) mActivity.findViewById(R.id.grid_all_movies);
        loungeMoviesGrid = (GridView) mActivity.findViewById(R.id.grid_lounge_movies);
        fiveDMoviesGrid = (GridView) mActivity.findViewById(R.id.grid_five_d_movies);

        mTabHost = (TabHost) mActivity.findViewById(R.id.tabHost);

        // setup() must be called before addTab when the TabHost is found by id rather than hosted
        // by a TabActivity.
        mTabHost.setup();

        // Each tab uses the same string for its tag and indicator. Contents tab1, tab2 and tab3
        // are added in the order all, lounge, fiveD, and the child indices 0 to 2 used below and
        // in the init methods rely on that order.
        TabHost.TabSpec spec = mTabHost.newTabSpec(mActivity.getString(R.string.all));
        spec.setIndicator(getText(R.string.all));

        spec.setContent(R.id.tab1);
        mTabHost.addTab(spec);

        spec  = mTabHost.newTabSpec(mActivity.getString(R.string.lounge));
        spec.setIndicator(getText(R.string.lounge));
        spec.setContent(R.id.tab2);
        mTabHost.addTab(spec);

        spec  = mTabHost.newTabSpec(mActivity.getString(R.string.fiveD));
        spec.setIndicator(getText(R.string.fiveD));
        spec.setContent(R.id.tab3);
        mTabHost.addTab(spec);

        TabWidget tabWidget = mTabHost.getTabWidget();
        tabWidget.getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_holo);
        tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_holo);
        tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_indicator_holo);


        updateView();
    }

    public void updateView() {
        // Does nothing while mActivity or mApplication is null, so the database and view access
        // below is only reached once both are set.
        if (mActivity == null || mApplication == null)
            return;

        initAllMoviesTab();
        initLoungeMoviesTab();
        initFiveDMoviesTab();
    }

    /**
     * Uses the unfiltered grouping. On SQLException the method returns early, so the grid keeps
     * whatever adapter and listener it had before.
     */
    private void initAllMoviesTab() {
        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();

        List<ScheduleDetails> schedulesGroupedByMovies;
        try {
            schedulesGroupedByMovies = dataBaseHelper.getScheduleDetailsDao().getSchedulesGroupedByMovies();
        } catch (SQLException e) {
            return;
        }

        allMoviesGrid.setAdapter(new MovieScheduleAdapter(mActivity, schedulesGroupedByMovies));
        allMoviesGrid.setOnItemClickListener(this);
    }

    private void initLoungeMoviesTab() {
        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();

        List<ScheduleDetails> schedulesGroupedByMovies;
        try {
            // This call passes (true, false) and the fiveD method passes (false, true); the two
            // calls differ only in which flag is set.
            schedulesGroupedByMovies = dataBaseHelper.getScheduleDetailsDao().getSchedulesGroupedByMovies(true, false);
        } catch (SQLException e) {
            return;
        }

        // Hides the indicator at index 1 when there are no rows, and a later updateView shows it
        // again once rows exist. The grid still gets an adapter, even over an empty list.
        mTabHost.getTabWidget().getChildAt(1).setVisibility(schedulesGroupedByMovies.isEmpty() ? View.GONE : View.VISIBLE);
        loungeMoviesGrid.setAdapter(new MovieScheduleAdapter(mActivity, schedulesGroupedByMovies));
        loungeMoviesGrid.setOnItemClickListener(this);
    }

    private void initFiveDMoviesTab() {
        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();

        List<ScheduleDetails> schedulesGroupedByMovies;
        try {
            schedulesGroupedByMovies = dataBaseHelper.getScheduleDetailsDao().getSchedulesGroupedByMovies(false, true);
        } catch (SQLException e) {
            return;
        }

        // Same rule for the fiveD tab at index 2: hidden when its list is empty, visible
        // otherwise.
        mTabHost.getTabWidget().getChildAt(2).setVisibility(schedulesGroupedByMovies.isEmpty() ? View.GONE : View.VISIBLE);
        fiveDMoviesGrid.setAdapter(new MovieScheduleAdapter(mActivity, schedulesGroupedByMovies));
        fiveDMoviesGrid.setOnItemClickListener(this);
    }

    /**
     * Wraps the list it is given without copying it. getItemId always returns 0, which is harmless
     * because onItemClick reads the item through the adapter rather than by id.
     */
    private class MovieScheduleAdapter extends BaseAdapter {

        private final List<ScheduleDetails> mItems;

        private final Context mContext;

        public MovieScheduleAdapter(Context context, List<ScheduleDetails> items) {
            mItems = items;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ScheduleDetails getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused by casting it to MovieTile. This assumes the grid
            // only recycles tiles that this adapter created.
            MovieTile tile = (MovieTile) convertView;
            if (convertView == null) {
                tile = new MovieTile(mContext);
            }

            ScheduleDetails scheduleDetails = getItem(position);
            // The image address is a fixed server base path with the row's filmImg appended.
            tile.initBigTile(scheduleDetails.filmTitle, scheduleDetails.filmGenre, scheduleDetails.filmRating,
                    "https://server2.cinema-app.example/sinemacontrol/" + scheduleDetails.filmImg);

            return tile;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetching the item from the clicked grid's own adapter lets one handler serve all three
        // grids. The film id is passed under the key "EXTRA_FILM_ID".
        ScheduleDetails scheduleDetails = (ScheduleDetails) parent.getAdapter().getItem(position);

        Intent intent = new Intent(mActivity, FilmScheduleActivity.class);
        intent.putExtra("EXTRA_FILM_ID", scheduleDetails.filmID);
        startActivity(intent);
    }
}
