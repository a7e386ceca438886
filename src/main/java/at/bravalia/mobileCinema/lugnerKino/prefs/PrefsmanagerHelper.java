/*
 * Reads and writes the last sync time, the current user name and that user's password in one
 * private SharedPreferences file named by PREFS. Each setter writes synchronously through
 * commit(), and each getter returns a default when its key is absent.
 */
package at.bravalia.mobileCinema.lugnerKino.prefs;

import android.content.Context;

public class PrefsmanagerHelper {

    public static String PREFS = "PREFS_LUGNER";

    public static String PREF_LAST_SYNCH = "PREF_LAST_SYNCH";
    public static String PREF_CURRENT_USER = "PREF_CURRENT_USER";
    public static String PREF_CURRENT_USER_PASSWORD = "PREF_CURRENT_USER_PASSWORD";


    /**
     * The stored value is the clock reading at the moment of the call, taken from
     * System.currentTimeMillis().
     */
    public static void setLastSynch(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(PREF_LAST_SYNCH, System.currentTimeMillis()).commit();
    }

    public static long getLastSynch(Context context) {
        // Returns 0 when no sync time has been stored yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(PREF_LAST_SYNCH, 0);
    }

    public static void setCurrentUser(Context context, String user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREF_CURRENT_USER, user).commit();
    }

    public static String getCurrentUser(Context context) {
        // Null means no user is stored; SelectSeatActivity takes that as the cue to show the login
        // fragment.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_CURRENT_USER, null);

    }

    public static void setCurrentUserPassword(Context context, String password) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREF_CURRENT_USER_PASSWORD, password).commit();
    }

    public static String getCurrentUserPassword(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_CURRENT_USER_PASSWORD, null);

    }
}
