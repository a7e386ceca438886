/*
 * Drives the login screen that My Account shows when no user is stored, through one test run in
 * sequence against the rule's server. It covers the register button, the login button's enabled
 * state, a refused code, a failed attempt after the server is stopped, and a successful attempt
 * after a fresh server is started. The fields and the button are looked up once, so each later
 * click sends whatever text the fields hold at that moment.
 */
package at.bravalia.mobileCinema.lugnerKino.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import at.bravalia.mobileCinema.lugnerKino.LugnerKinoActivity;
import at.bravalia.mobileCinema.lugnerKino.MainScreen;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.RegisterActivity;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.myAccount.MyAccountFragment;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;
import standin.CinemaServer;

/** The login in place of My Account: button state, wrong data, no server, success, registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void registerOpensWrongDataRefusedRightDataStoresTheUser() throws Exception {
        LugnerKinoActivity activity = MainScreen.openSynced();
        assertTrue(MainScreen.show(activity, R.id.btn_my_account) instanceof LoginFragment);
        activity.findViewById(R.id.btn_register).performClick();
        // getNextStartedActivity takes the intent the register click queued; the fields found
        // below still belong to the same activity and its login fragment.
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EditText mail = activity.findViewById(R.id.editText_mail);
        EditText code = activity.findViewById(R.id.editText_password);
        Button login = activity.findViewById(R.id.btn_login);
        // The button stays disabled until both fields hold text: with both empty, and then with
        // only the mail filled, it is still off.
        assertFalse(login.isEnabled());
        mail.setText("anna.berger@example.at");
        assertFalse(login.isEnabled());
        code.setText("000000");
        assertTrue(login.isEnabled());

        // ProgressDialog is a subclass of AlertDialog, so the latest alert dialog can be the
        // progress dialog; the wait below only ends on a dialog that is not one.
        login.performClick();
        // the progress dialog shows first, then the refusal
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wrong_login_data), shadowOf(dialog).getMessage().toString());
        assertNull(PrefsmanagerHelper.getCurrentUser(activity));

        // Without the server the login fails with the error and stores no user.
        server.get().stop();
        code.setText("471108");
        login.performClick();
        // The earlier refusal dialog is still the latest one when this wait begins, so the lookup
        // is never null while it waits for the error message to replace it.
        TestSupport.idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .equals(activity.getString(R.string.error_login)));
        TestSupport.settle();
        assertNull(PrefsmanagerHelper.getCurrentUser(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        CinemaServer again = TestSupport.startServer();
        // The fields still hold the same mail and the new code, so this click retries that data
        // against the server just started.
        login.performClick();
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyAccountFragment);
        // This server was started by the test itself rather than through the rule, so the test
        // stops it here.
        again.stop();
        assertEquals("anna.berger@example.at", PrefsmanagerHelper.getCurrentUser(activity));
        assertEquals("471108", PrefsmanagerHelper.getCurrentUserPassword(activity));
    }
}
