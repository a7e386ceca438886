/*
 * Lists today's showings grouped by the hour they start, under a header image that is loaded with
 * Glide. updateView reads today's schedules from the local database, and getScheduleForClockMap
 * buckets them into a TreeMap keyed by hour. generateAdapter then turns each bucket into a row of
 * MovieTiles. Each tile opens FilmScheduleActivity for that film and showing time. Every call to
 * updateView rebuilds the whole list from scratch.
 */
package at.bravalia.mobileCinema.lugnerKino.nowPlaying;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.soap.models.ScheduleDetails;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.film.FilmScheduleActivity;
import at.bravalia.mobileCinema.lugnerKino.tile.MovieTile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class NowPlayingFragment extends BaseFragment {
    private final String TAG = "NowPlayingFragment";

    private View progressBar;

    private ImageView headerImage;
    private LinearLayout nowPlayingContainer;
    private View noProgToday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_now_playing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LugnerKinoApplication.flurryLog(mActivity, "NowPlaying viewed");
        mActivity.getSupportActionBar().setTitle(getText(R.string.title_now_playing));

        View v = getView();

        nowPlayingContainer = v.findViewById(R.id.container_now_playing_list);
        headerImage = v.findViewById(R.id.header_movie_image);
        progressBar = v.findViewById(R.id.header_movie_icon_progress);
        noProgToday = v.findViewById(R.id.no_prog_today);

        updateView();
    }

    /**
     * Returns early if the fragment has no activity or application yet; otherwise it reloads the
     * header image and rebuilds every hour row.
     */
    public void updateView() {
        if (mActivity == null || mApplication == null)
            return;
        // The spinner stays visible until Glide reports either success or failure. Both listener
        // methods return false, so Glide still handles setting the result on the target itself.
        progressBar.setVisibility(View.VISIBLE);

        Glide.with(mActivity).load("https://images.cinema.example/sinemacontrol/FilmImg/iphoneback@2x.png").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(headerImage);

        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();

        List<View> adapterItems = null;
        try {
            // If the query throws, adapterItems stays null; the screen then shows the no-program
            // message with an empty container.
            adapterItems = generateAdapter(dataBaseHelper.getScheduleDetailsDao().getTodaysSchedules());
        } catch (SQLException e) {
            MLog.e(TAG, "Error while loading todays movie schedule from db.", e);
        }
        if (adapterItems == null || adapterItems.size() == 0) {
            noProgToday.setVisibility(View.VISIBLE);
        } else {
            noProgToday.setVisibility(View.GONE);
        }

        // Old rows are cleared before new ones are added, so repeated updates do not stack.
        nowPlayingContainer.removeAllViews();
        if (adapterItems != null) {
            for (View v : adapterItems) {
                nowPlayingContainer.addView(v);
            }
        }
    }


    /**
     * Produces one row view per hour, in ascending hour order, because the TreeMap keeps its keys
     * sorted.
     */
    private List<View> generateAdapter(List<ScheduleDetails> list) {
        TreeMap<Integer, List<NowPlayingContainerItem>> map = getScheduleForClockMap(list);
        List<View> adapterItems = new ArrayList<>();

        // Keys are copied into a list so that each index picks the same hour for both the header
        // text and the bucket lookup.
        List<Integer> dates = new ArrayList<>(map.keySet());

        for (int hourIndex = 0; hourIndex < map.size(); hourIndex++) {
            View child = mActivity.getLayoutInflater().inflate(R.layout.now_playing_listview_item, null, false);

            LinearLayout tileContainer = child.findViewById(R.id.now_playing_container);

            TextView txDate = child.findViewById(R.id.movie_time);
            // The header shows the bare hour number, such as "20" or "9", with no padding.
            txDate.setText("" + dates.get(hourIndex));

            List<NowPlayingContainerItem> item = map.get(dates.get(hourIndex));
            tileContainer.removeAllViews();
            for (final NowPlayingContainerItem subItem : item) {
                MovieTile mt = new MovieTile(mActivity);
                String minString = subItem.min + "";
                // Only minutes are padded: minute 5 becomes "05", giving "20:05", while hour 9
                // stays "9:05".
                if (minString.length() == 1)
                    minString = 0 + minString;
                mt.initTile(subItem.hour + ":" + minString, subItem.name, null, subItem.iconUrl, subItem.progScreen);
                mt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, FilmScheduleActivity.class);
                        // Passes the film id and the exact start time in milliseconds of the
                        // tapped showing.
                        intent.putExtra("EXTRA_FILM_ID", subItem.id);
                        intent.putExtra("EXTRA_TIME_SELECTED", subItem.prgDateLong);
                        startActivity(intent);
                    }
                });
                tileContainer.addView(mt);
            }

            adapterItems.add(child);
        }

        return adapterItems;

    }

    // Groups today's schedules by the hour of day they start
    private TreeMap<Integer, List<NowPlayingContainerItem>> getScheduleForClockMap(List<ScheduleDetails> list) {
        // Keys are hours of the day (0 to 23); inside each bucket, showings keep the order of the
        // input list.
        TreeMap<Integer, List<NowPlayingContainerItem>> mapping = new TreeMap<>();

        for (ScheduleDetails scheduleDetail : list) {
            // The Calendar uses the device's default time zone, so the grouping hour is local
            // time.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleDetail.prgDateLong);

            // Fields are read by position through getProperty. The casts require position 1 to
            // hold a Long and positions 0, 8 and 15 to hold Strings; otherwise a
            // ClassCastException is thrown.
            long id = (long) scheduleDetail.getProperty(1);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            String name = (String) scheduleDetail.getProperty(0);
            String iconUrl = (String) scheduleDetail.getProperty(8);
            // Both branches add the same item; the first branch also creates the bucket for an
            // hour seen for the first time.
            if (!mapping.containsKey(hour)) {
                mapping.put(hour, new ArrayList<NowPlayingContainerItem>());
                List<NowPlayingContainerItem> mappedSub = mapping.get(hour);
                mappedSub.add(new NowPlayingContainerItem(id, hour, min, name, "https://images.cinema.example/sinemacontrol/" + iconUrl, scheduleDetail.prgDateLong, (String) scheduleDetail.getProperty(15)));
            } else {
                List<NowPlayingContainerItem> mappedSub = mapping.get(hour);
                mappedSub.add(new NowPlayingContainerItem(id, hour, min, name, "https://images.cinema.example/sinemacontrol/" + iconUrl, scheduleDetail.prgDateLong, (String) scheduleDetail.getProperty(15)));
            }
        }
        return mapping;
    }


    /**
     * Holds the values of one showing for its tile text and its click target.
     */
    private class NowPlayingContainerItem {
        public int hour;
        public String name;
        public String iconUrl;
        public int min;
        public long id;
        public long prgDateLong;
        public String progScreen;

        NowPlayingContainerItem(long id, int hour, int min, String name, String iconUrl, long prgDateLong, String progScreen) {
            this.id = id;
            this.hour = hour;
            this.min = min;
            this.name = name;
            this.iconUrl = iconUrl;
            this.prgDateLong = prgDateLong;
            this.progScreen = progScreen;
        }
    }

}
