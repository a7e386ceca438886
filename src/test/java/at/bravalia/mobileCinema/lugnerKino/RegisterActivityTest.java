/*
 * Fills in RegisterActivity's form and submits it against the per-test server. A new address makes
 * the activity finish, and a second InsertAddr for the same e-mail is then refused, which shows
 * the first one was stored. An already registered address gets the server's text in an alert
 * dialog and the screen stays open. With the service URL pointed at a closed port, the
 * register_failed toast is shown and the screen again stays open.
 */
package at.bravalia.mobileCinema.lugnerKino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.lugnerKino.myAccount.RegistrationInfo;

/** Registration: the form reaches the server as a new customer; a known e-mail is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The server's refusal for a registered address, compared both with the direct SOAP result and
     * with the dialog.
     */
    private static final String KNOWN = "Diese E-Mail-Adresse ist bereits registriert.";

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * Every field gets a fixed value and only the e-mail varies; the request runs in the
     * background, so callers wait for its effect themselves.
     */
    private RegisterActivity register(String email) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_first_name)).setText("Lena");
        ((EditText) activity.findViewById(R.id.register_last_name)).setText("Gruber");
        ((EditText) activity.findViewById(R.id.register_street)).setText("Praterstraße 1");
        ((EditText) activity.findViewById(R.id.register_zip)).setText("1020");
        ((EditText) activity.findViewById(R.id.register_city)).setText("Wien");
        ((EditText) activity.findViewById(R.id.register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.register_birthday)).setText("01.02.1990");
        ((CheckBox) activity.findViewById(R.id.register_newsletter)).setChecked(true);
        activity.findViewById(R.id.register_button).performClick();
        return activity;
    }

    @Test
    public void registrationReachesTheServerAndClosesTheScreen() throws Exception {
        RegisterActivity activity = register("lena.gruber@example.at");
        TestSupport.idleUntil(activity::isFinishing);

        RegistrationInfo again = new RegistrationInfo();
        again.email = "lena.gruber@example.at";
        // Only the e-mail is set on this second registration, and the server refuses it as already
        // known.
        assertEquals(KNOWN, new SitecCinemaService().InsertAddr(again.toAddrDetails()));
    }

    @Test
    public void refusedOrFailedRegistrationKeepsTheScreenOpen() throws Exception {
        RegisterActivity activity = register("anna.berger@example.at");
        // Null until the refusal dialog appears, since no other dialog is opened in this test.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(KNOWN, shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());

        // the server cannot be reached: the failure is shown and nothing counts as stored
        try (ServerSocket closed = new ServerSocket(0)) {
            // Port 0 picks a free port, and closing the socket at the end of the try leaves
            // nothing listening there, so requests to this URL fail.
            System.setProperty("cinema.service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/serviceext.asmx");
        }
        activity = register("lena.gruber@example.at");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.register_failed);
        // Once a toast exists, a no-op is queued on AsyncTask's serial executor, which runs tasks
        // one at a time in order, so the latch opens only after the earlier queued work is done.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        CountDownLatch requestDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(requestDone::countDown);
        // The await result is ignored; after 20 s the test goes on regardless.
        requestDone.await(20, TimeUnit.SECONDS);
        // Runs what that finished work posted to the main thread, so the latest toast is the final
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
