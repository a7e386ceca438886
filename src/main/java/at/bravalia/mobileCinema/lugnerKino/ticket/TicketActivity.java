/*
 * Hosts one of two fragments for the ticket passed in the intent: the reservation view when the
 * ticket has no QR code, the bought-ticket view when it has one. Both fragments read the ticket
 * from this activity's intent, so after a successful purchase onActivityResult writes the returned
 * ticket into that intent and shows a new TicketFragment. A missing ticket ends the activity with
 * an error toast, and both Back and Up start the main activity.
 */
package at.bravalia.mobileCinema.lugnerKino.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.BaseActivity;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.R;

/**
 * This activity shows a Ticket.
 * There are 2 different states of a ticket:
 * 1. Reservation State
 * 2. Bought State
 */
public class TicketActivity extends BaseActivity {

    public static final String TAG = TicketActivity.class.getSimpleName();

    public static final String TICKET_PARCEL_EXTRA = "TICKET_PARCEL_EXTRA";
    /**
     * Request and result codes shared with the fragments; REQUEST_BUY_CODE is the one checked in
     * onActivityResult, and ReservedTicketFragment sets RESERVATION_CANCELED as this activity's
     * result.
     */
    public static final int REQUEST_BUY_CODE = 0x000001;
    public static final int SHOW_TICKET_REQUEST = 0x000002;
    public static final int RESERVATION_CANCELED = 0x000003;

    private Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_fragment_container);

        //Get Extras
        ticket = getIntent().getParcelableExtra(TICKET_PARCEL_EXTRA);
        if (ticket == null) {
            Toast.makeText(this, R.string.unexcepted_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //Init Fragments
        initFragments();
        // A QR code marks a bought ticket; index 1 is the bought view and index 0 the reservation
        // view.
        if (ticket.qrCode != null) {
            switchFragment(1);
        } else {
            switchFragment(0);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ticket);

    }


    @Override
    protected void initFragments() {

        // The indices must match the switchFragment calls in onCreate and onActivityResult.
        fragments = new Fragment[2];
        fragments[0] = new ReservedTicketFragment();
        fragments[1] = new TicketFragment();

    }

    @Override
    public void switchFragment(int currentFragmentPosition) {
        this.currentFragmentPosition = currentFragmentPosition;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragments[currentFragmentPosition]);
        // Committing this way avoids an exception when the switch happens after the state has been
        // saved, as can occur in onActivityResult, at the cost of losing the change if the state
        // is later restored.
        transaction.commitAllowingStateLoss();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go to the main activity
                Intent intent = new Intent(getBaseContext(), LugnerKinoActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * This function is called after another activity returns this activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MLog.d(TAG, "Requestcode: " + requestCode + "  Resultcode: " + resultCode);

        //If Buy Activity result OK, change ui to show bought
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BUY_CODE) {
            MLog.d(TAG, "Switch fragment....");
            //Set new ticket from intent
            getIntent().putExtra(TicketActivity.TICKET_PARCEL_EXTRA, (Ticket) data.getParcelableExtra(TICKET_PARCEL_EXTRA));
            //Reload fragment
            fragments[1] = new TicketFragment();
            //Switch Fragment
            switchFragment(1);

        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so this activity is not
        // finished here.
        Intent intent = new Intent(getBaseContext(), LugnerKinoActivity.class);
        startActivity(intent);
    }
}
