/*
 * Checks My Account for a user who is already stored: logout, and the card history with one tab
 * per card, its balance and its list of entries. openMyAccount writes the user and code into the
 * preferences before the activity opens, so My Account shows MyAccountFragment instead of the
 * login. It also sets the activity field that the history, balance and tab helpers read, so each
 * test must call it first. The history lists fill after the fragment appears, so every check on
 * them waits through idleUntil.
 */
package at.bravalia.mobileCinema.lugnerKino.myAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.MainScreen;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.login.LoginFragment;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

/** My Account of a stored user (logout, card history) and the card history itself. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Set by openMyAccount and null until then; history() and balance() read it.
     */
    private LugnerKinoActivity activity;

    private void openMyAccount(String user, String code) throws Exception {
        PrefsmanagerHelper.setCurrentUser(RuntimeEnvironment.getApplication(), user);
        PrefsmanagerHelper.setCurrentUserPassword(RuntimeEnvironment.getApplication(), code);
        activity = MainScreen.openSynced();
        assertTrue(MainScreen.show(activity, R.id.btn_my_account) instanceof MyAccountFragment);
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLogin() throws Exception {
        openMyAccount("anna.berger@example.at", "471108");
        Fragment shown = MainScreen.show(activity, R.id.btn_logout);
        assertTrue(shown instanceof LoginFragment);
        assertNull(PrefsmanagerHelper.getCurrentUser(activity));
        assertNull(PrefsmanagerHelper.getCurrentUserPassword(activity));
    }

    @Test
    public void cardHistoryShowsEachCardWithBalanceAndHistory() throws Exception {
        openMyAccount("anna.berger@example.at", "471108");
        assertTrue(MainScreen.show(activity, R.id.card_history) instanceof CardHistoryFragment);
        TabHost tabs = activity.findViewById(R.id.tabHost);
        // Waits until the history list exists and has an adapter, because the card data arrives
        // after the fragment is shown.
        TestSupport.idleUntil(() -> history() != null && history().getAdapter() != null);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("1001", tabTitle(tabs, 0));
        assertEquals("1002", tabTitle(tabs, 1));
        // The balance uses a comma as decimal separator, and only the amount is matched, not the
        // text around it.
        assertTrue(balance().contains("60,00"));
        assertEquals(3, history().getAdapter().getCount());

        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Switching to the second card refills the list, and waiting for exactly two entries tells
        // its list apart from the first card's three.
        TestSupport.idleUntil(() -> history().getAdapter().getCount() == 2);
        assertTrue(balance().contains("3,50"));
        TextView latest = (TextView) history().getAdapter().getView(0, null, history()).findViewById(R.id.film_title);
        assertEquals("Abenteuer im Eismeer", latest.getText().toString());
    }

    @Test
    public void aCardWithNoHistoryShowsAnEmptyList() throws Exception {
        openMyAccount("max.huber@example.at", "123456");
        assertTrue(MainScreen.show(activity, R.id.card_history) instanceof CardHistoryFragment);
        TestSupport.idleUntil(() -> history() != null && history().getAdapter() != null);
        assertEquals(1, history().getAdapter().getCount());

        ((TabHost) activity.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(1).performClick();
        // This user's second card has no entries; the wait is the check itself, and it ends once
        // the adapter count drops from one to zero.
        TestSupport.idleUntil(() -> history().getAdapter().getCount() == 0);
    }

    private ListView history() {
        // Looked up on each call, so it returns the list the fragment shows at that moment.
        return activity.findViewById(R.id.list_history);
    }

    private String balance() {
        return ((TextView) activity.findViewById(R.id.current_balance)).getText().toString();
    }

    private static String tabTitle(TabHost tabs, int index) {
        return ((TextView) tabs.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title)).getText().toString();
    }
}
