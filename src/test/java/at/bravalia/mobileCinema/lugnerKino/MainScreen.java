package at.bravalia.mobileCinema.lugnerKino;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

/** The main screen as the screen tests start from: opened, its start sync done (program in the database). */
public final class MainScreen {

    /**
     * Static helpers only.
     */
    private MainScreen() {
    }

    /**
     * Waits at most 20 s. A last sync time above 0 marks the program as saved.
     */
    public static LugnerKinoActivity openSynced() throws InterruptedException {
        LugnerKinoActivity activity = Robolectric.buildActivity(LugnerKinoActivity.class).setup().get();
        // the sync stores its time once the program is saved, just before it refreshes the screens
        TestSupport.idleUntil(() -> PrefsmanagerHelper.getLastSynch(activity) > 0);
        return activity;
    }

    /** Clicks one of the main screen's buttons and returns the fragment it shows. */
    public static Fragment show(LugnerKinoActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Runs the fragment transaction the click committed. Without it, findFragmentById would
        // still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
