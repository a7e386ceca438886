/*
 * Hosts the seat selection screen for one program, whose title, start time, id and screen arrive
 * as intent extras under the keys declared here. While no current user is stored in the
 * preferences it shows a login fragment instead of the seat fragment. On up-navigation or back it
 * tells the seat fragment to abort its ticketing session before the activity closes.
 */
package at.bravalia.mobileCinema.lugnerKino.selectSeat;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import at.bravalia.mobileCinema.lugnerKino.BaseActivity;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.login.LoginFragment;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

public class SelectSeatActivity extends BaseActivity {

    public static final String MOVIE_TITLE_EXTRA = "MOVIE_TITLE_EXTRA";
    public static final String MOVIE_PROG_TIME_EXTRA = "MOVIE_PROG_TIME_EXTRA";
    public static final String PROGID_EXTRA = "PROGID_EXTRA";
    public static final String PROGSCREEN_EXTRA = "PROGSCREEN_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initFragments();
        switchFragment(0);
    }

    @Override
    protected void initFragments() {
        // Holds a single fragment; index 0 is the seat fragment that the home and back handlers
        // cast and call.
        fragments = new Fragment[1];
        fragments[0] = new SelectSeatFragment();
    }

    @Override
    public void switchFragment(int fragmentPosition) {
        currentFragmentPosition = fragmentPosition;
        // The stored user is checked each time this runs, so position 0 leads to the login
        // fragment whenever no user name is stored, while the position is still recorded.
        if (PrefsmanagerHelper.getCurrentUser(this) == null) {
            switchFragment(new LoginFragment(), false);
        } else {
            switchFragment(fragments[0], false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up arrow ends the fragment's ticketing session before finishing; the cast relies on
            // initFragments having filled index 0 with a SelectSeatFragment.
            case android.R.id.home:
                ((SelectSeatFragment) fragments[0]).abortSession();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * abortSession checks its service for null, so this also works when the login fragment was
     * shown and the seat fragment never built its service.
     */
    @Override
    public void onBackPressed() {
        ((SelectSeatFragment) fragments[0]).abortSession();
        super.onBackPressed();
    }
}
