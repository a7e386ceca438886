/*
 * Gives the app's activities a shared frame for swapping fragments and for simple feedback. A
 * subclass fills the fragments array in initFragments. switchFragment by position then records
 * currentFragmentPosition and replaces whatever sits in R.id.container with that fragment. The
 * class also offers helpers that screens call from service callbacks: hiding the soft keyboard, a
 * long toast posted to the UI thread, and one indeterminate progress dialog. That dialog is held
 * in a field so that a later dismissProgressDialog can close it.
 */
package at.bravalia.mobileCinema.lugnerKino;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * An activity that shows one of its fragments at a time in the view R.id.container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Indexed by position and null until initFragments fills it, so switchFragment(int) must only
     * run after that.
     */
    protected Fragment[] fragments;
    protected int currentFragmentPosition;
    private ProgressDialog progressDialog;

    protected abstract void initFragments();

    public void switchFragment(int fragmentPosition) {
        currentFragmentPosition = fragmentPosition;
        switchFragment(fragments[fragmentPosition], false);
    }

    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets a switch made after the activity saved its state go through
        // instead of throwing; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentFragmentPosition() {
        return currentFragmentPosition;
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Service callbacks may call this from a worker thread, so the toast is shown on the UI thread.
    public void showToastMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showIndeterminedProgressDialog(String title, String message) {
        // Only the newest dialog is kept, so each show should be paired with one dismiss before
        // the next show.
        progressDialog = ProgressDialog.show(this, title, message, true);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
