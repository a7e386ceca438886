/*
 * Builds the four main fragments once, wires each bottom button to its position, shows Now Playing
 * and then starts a schedule sync. A button's index in BUTTONS is its fragment position, so that
 * order must match the position constants. switchFragment is overridden so that a fresh
 * LoginFragment stands in for My Account while no user is stored. On a successful sync, Now
 * Playing and Movie List refresh only if they are resumed; a failed sync shows a toast.
 */
package at.bravalia.mobileCinema.lugnerKino;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.bravalia.mobileCinema.core.service.ScheduleDetailsSync;
import at.bravalia.mobileCinema.lugnerKino.login.LoginFragment;
import at.bravalia.mobileCinema.lugnerKino.movieList.MovieListFragment;
import at.bravalia.mobileCinema.lugnerKino.myAccount.MyAccountFragment;
import at.bravalia.mobileCinema.lugnerKino.myMovies.MyMoviesFragment;
import at.bravalia.mobileCinema.lugnerKino.nowPlaying.NowPlayingFragment;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

/**
 * The main screen: Now Playing, Movies, My Tickets and My Account, one at a time, chosen with the
 * row of buttons below. At start the schedule is synced from the server into the database.
 */
public class LugnerKinoActivity extends BaseActivity {

    public static final int NOW_PLAYING = 0;
    public static final int MOVIE_LIST = 1;
    public static final int MY_TICKETS = 2;
    public static final int MY_ACCOUNT = 3;

    /**
     * BUTTONS[i] opens fragments[i]; for example, the third button, index 2, opens MY_TICKETS.
     */
    private static final int[] BUTTONS = {R.id.btn_now_playing, R.id.btn_movie_list, R.id.btn_my_tickets, R.id.btn_my_account};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lugner_kino);

        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values, and i changes with each pass.
            final int position = i;
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(position);
                }
            });
        }

        // Must run before the first switchFragment, which reads the fragments array.
        initFragments();
        switchFragment(NOW_PLAYING);
        syncSchedule();
    }

    @Override
    protected void initFragments() {
        // Sized to the four position constants; a position outside 0..3 would throw
        // ArrayIndexOutOfBoundsException when switching.
        fragments = new Fragment[4];
        fragments[NOW_PLAYING] = new NowPlayingFragment();
        fragments[MOVIE_LIST] = new MovieListFragment();
        fragments[MY_TICKETS] = new MyMoviesFragment();
        fragments[MY_ACCOUNT] = new MyAccountFragment();
    }

    @Override
    public void switchFragment(int fragmentPosition) {
        // Recorded even when the login stands in, so getCurrentFragmentPosition still reports
        // MY_ACCOUNT.
        currentFragmentPosition = fragmentPosition;
        // My Account needs a stored user; without one the login is shown in its place.
        if (fragmentPosition == MY_ACCOUNT && PrefsmanagerHelper.getCurrentUser(this) == null) {
            // A new LoginFragment each time, never stored in the array, so the next switch to
            // MY_ACCOUNT after a login shows the account fragment.
            switchFragment(new LoginFragment(), false);
        } else {
            switchFragment(fragments[fragmentPosition], false);
        }
    }

    private void syncSchedule() {
        ScheduleDetailsSync sync = new ScheduleDetailsSync(this);
        sync.setOnSynchFinished(new ScheduleDetailsSync.OnSynchFinished() {
            @Override
            public void onSynchFinishedOk() {
                // Only a fragment that shows its views can refresh them.
                if (fragments[NOW_PLAYING].isResumed()) {
                    ((NowPlayingFragment) fragments[NOW_PLAYING]).updateView();
                }
                if (fragments[MOVIE_LIST].isResumed()) {
                    ((MovieListFragment) fragments[MOVIE_LIST]).updateView();
                }
            }

            @Override
            public void onSynchFinishedWithError(Exception e) {
                // A failed request is reported from a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LugnerKinoActivity.this, R.string.error_synch_schedule, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onSynchFinishedNoUpdate(long lastSynch) {
            }

            @Override
            public void onSyncStart() {
            }
        });
        sync.executeSynch(false);
    }
}
