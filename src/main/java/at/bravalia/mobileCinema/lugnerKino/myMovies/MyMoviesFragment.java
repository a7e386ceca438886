/*
 * Shows the signed-in user's cinema tickets in two sections: upcoming ones as clickable tiles and
 * past ones in a list. After the app login succeeds, TicketSync refreshes tickets from the server,
 * and init then reloads them from the local database whether the sync worked or not. The shared
 * tickets list is consumed in two stages: initUpcoming takes out upcoming and film-less tickets,
 * and initPast shows whatever remains. For that reason initUpcoming must run before initPast.
 * Closing the ticket screen triggers the same reload.
 */
package at.bravalia.mobileCinema.lugnerKino.myMovies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.service.TicketSync;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;
import at.bravalia.mobileCinema.lugnerKino.tile.MovieTile;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyMoviesFragment extends BaseFragment {
    public static final String TAG = "MyMoviesFragment";
    private LinearLayout container;
    private ListView pastList;
    private TextView noPastTickets;
    private TextView noUpcomingTickets;
    private ProgressBar progressBarUpcoming;
    private ProgressBar progressBarPast;
    /**
     * Filled by init, then trimmed in place by initUpcoming, so by the time initPast runs it holds
     * only the past tickets; the past adapter is backed by this same list object.
     */
    private List<Ticket> tickets;
    /**
     * Scratch value holding the parsed start time of the ticket that initUpcoming is currently
     * examining.
     */
    private Date date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_movies, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LugnerKinoApplication.flurryLog(mActivity, "MyMovies viewed");

        // Views are looked up in the activity's hierarchy, which contains this fragment's layout
        // by the time onActivityCreated runs.
        progressBarUpcoming = mActivity.findViewById(R.id.progressbar_upcoming);
        progressBarPast = mActivity.findViewById(R.id.progressbar_past);
        container = mActivity.findViewById(R.id.upcoming_container);
        pastList = mActivity.findViewById(R.id.list_past);
        noPastTickets = mActivity.findViewById(R.id.no_tickets2);
        noUpcomingTickets = mActivity.findViewById(R.id.no_tickets1);

        mActivity.getSupportActionBar().setTitle(getText(R.string.title_my_tickets));

        // Tickets are synced and shown only after the app login succeeds; if the login fails,
        // nothing is loaded and only a toast appears.
        AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
            @Override
            public void onAppLoggedIn() {
                syncTickets();
            }

            @Override
            public void onAppLoginFailed(final Exception e) {
                // The login callback can arrive after the fragment has been detached, so a null
                // activity skips the toast; otherwise the toast is posted to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void syncTickets() {
        TicketSync ticketSync = new TicketSync(mActivity);
        ticketSync.setOnTicketSynchFinished(new TicketSync.OnTicketSyncFinished() {
            @Override
            public void onFinishedOk() {
                // When isAvailable reports false, the reload is skipped.
                if (isAvailable()) {
                    init();
                }
            }

            @Override
            public void onFinishedWithError(Exception e) {
                if (!isAvailable()) {
                    return;
                }

                // Even after a failed sync, the lists are rebuilt from the local database before
                // the toast is shown, both on the main looper, so tickets stored earlier still
                // appear.
                new Handler(mActivity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        init();
                        Toast.makeText(mActivity, getText(R.string.error_could_not_synch_tickets_with_server), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Starts the sync; one of the two callbacks above runs once it ends.
        ticketSync.executeSync();
    }

    /**
     * Loads tickets and reservations from the local database and fills both sections; on a query
     * error the screen keeps what it shows.
     */
    private void init() {
        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();
        try {
            tickets = dataBaseHelper.getAllTicketsAndReservations();
        } catch (SQLException e) {
            MLog.e(TAG, "Error getting Tickets");
            return;
        }
        // A null result leaves both sections exactly as they are.
        if (tickets != null) {
            initUpcoming();
            initPast();
        }
    }

    /**
     * Makes a single pass over the ticket list. Each ticket starting later than 30 minutes before
     * now becomes a tile and is removed from the list, and tickets with filmID 0 are dropped
     * entirely. Everything left over belongs to the past section.
     */
    private void initUpcoming() {
        progressBarUpcoming.setVisibility(View.GONE);

        DatabaseHelper dataBaseHelper = mApplication.getDataBaseHelper();
        // Old tiles are cleared first, so a reload after returning from the ticket screen does not
        // duplicate them.
        container.removeAllViews();
        DateFormat inputFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy - HH:mm");
        String imageURL = null;
        for (Iterator<Ticket> iterator = tickets.iterator(); iterator.hasNext(); ) {
            // Declared final so the click listener captures this iteration's ticket rather than a
            // later one.
            final Ticket ticket = iterator.next();
            // Removing these tickets here keeps them out of both the upcoming and the past
            // section.
            if (ticket.filmID == 0) {
                iterator.remove();
                continue;
            }
            // Reset for every ticket so that one ticket's image never carries over to the next
            // when the lookup fails.
            imageURL = null;
            try {
                imageURL = dataBaseHelper.getScheduleDetailsDao().getImageUrlForMovie(ticket.filmID);
            } catch (SQLException e) {
                MLog.e(TAG, "Error while loading todays movie schedule from db.", e);
            }
            MovieTile mt = new MovieTile(mActivity);
            try {
                // A ticket whose start time does not parse stays in the list for initPast.
                date = inputFormat.parse(ticket.startTime);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Tickets that started less than 30 minutes ago still count as upcoming; the rest stay for the past list
            if (date.getTime() > (System.currentTimeMillis() - 1000 * 60 * 30)) {
                // When the image lookup fails or finds no image, the tile gets no image URL.
                mt.initTile(ticket.filmName, outputFormat.format(date), null, imageURL == null ? null : "https://images.cinema.example/sinemacontrol/" + imageURL, null);
                // Worked example of the cutoff: 1000 * 60 * 30 = 1,800,000 ms. A ticket that
                // started at 20:15 is still upcoming at 20:44, but at 20:45 the comparison is no
                // longer strictly greater, so it stays in the list for the past section.
                mt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, TicketActivity.class);
                        intent.putExtra("TICKET_PARCEL_EXTRA", ticket);
                        // The request code is matched in onActivityResult to reload the lists after
                        // the ticket screen closes.
                        startActivityForResult(intent, TicketActivity.SHOW_TICKET_REQUEST);
                    }
                });
                // Only tickets that got a tile are removed, which leaves the remaining ones for
                // initPast.
                container.addView(mt);
                iterator.remove();
            }
        }
        // The empty message depends on how many tiles were actually added, not on the size of the
        // ticket list.
        noUpcomingTickets.setVisibility(container.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code reloads the lists, as long as the request code is the one used when the
        // ticket screen was opened.
        if (requestCode == TicketActivity.SHOW_TICKET_REQUEST)
            init();
    }

    /**
     * Receives only what initUpcoming left in the shared list, namely past tickets and tickets
     * whose start time did not parse.
     */
    private void initPast() {
        progressBarPast.setVisibility(View.GONE);

        // With no past tickets, the message is shown and no adapter is set.
        if (tickets.size() == 0) {
            noPastTickets.setVisibility(View.VISIBLE);
            return;
        }

        pastList = mActivity.findViewById(R.id.list_past);
        // The adapter wraps the shared list directly; the next init assigns a new list and a new
        // adapter.
        pastList.setAdapter(new PastTicketAdapter(mActivity, tickets));
    }

    /**
     * Builds each past-ticket row from the film name and the start time, reformatted as a date and
     * a time.
     */
    private class PastTicketAdapter extends ArrayAdapter {
        private SimpleDateFormat dateFormat;
        private SimpleDateFormat parseFormat;
        private Context context;
        private List<Ticket> ticketList;
        private SimpleDateFormat timeFormat;

        public PastTicketAdapter(Context context, List<Ticket> ticketList) {
            super(context, R.layout.past_ticket_list_item, ticketList);
            this.context = context;
            this.ticketList = ticketList;

            // The month name comes out in the device's default locale.
            dateFormat = new SimpleDateFormat("dd MMMM yyyy");
            timeFormat = new SimpleDateFormat("HH:mm");
            parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Casting the context requires the adapter to be created with an Activity, which the
            // fragment does by passing mActivity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Every call inflates a fresh row and does not reuse convertView.
            View vi = inflater.inflate(R.layout.past_ticket_list_item, parent, false);

            Ticket ticket = ticketList.get(position);

            TextView txFilmName = (TextView) vi.findViewById(R.id.film_title);
            TextView txDate = (TextView) vi.findViewById(R.id.history_date);

            // Both fields are null-checked, so a row layout missing either view still renders the
            // other.
            if (txFilmName != null)
                txFilmName.setText(ticket.filmName);

            if (txDate != null) {
                String date = null;
                String time = null;
                try {
                    // Start time is parsed twice, once per output format. If it fails to parse,
                    // both strings stay null and the date text is left as the layout defines it.
                    date = dateFormat.format(parseFormat.parse(ticket.startTime));
                    time = timeFormat.format(parseFormat.parse(ticket.startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For example, a 20:15 start is shown as the long date followed by "20:15", in
                // gray.
                if (date != null)
                    txDate.setText(date + " " + time);
                txDate.setTextColor(Color.GRAY);
            }

            return vi;
        }

    }

}
