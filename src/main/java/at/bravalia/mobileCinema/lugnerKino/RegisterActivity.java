/*
 * Collects the registration form and sends it to the server once the app itself has logged in. A
 * click on the register button logs the attempt and runs AppLoginHelper.appLogin; only the success
 * callback calls register. register builds a SitecCinemaService whose callbacks open and close the
 * wait dialog and react to the answer. readForm copies the form into a RegistrationInfo, and
 * toAddrDetails turns that into the request. An empty answer closes the screen with a success
 * toast; any other answer appears in a dialog, and a failed request is logged and toasted.
 */
package at.bravalia.mobileCinema.lugnerKino;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.myAccount.RegistrationInfo;

/**
 * Registration form; sends the filled RegistrationInfo with InsertAddr and closes on success.
 */
public class RegisterActivity extends BaseActivity {

    public static final String TAG = RegisterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_title);

        findViewById(R.id.register_button).setOnClickListener(v -> {
            LugnerKinoApplication.flurryLog(this, "Try to register");
            AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
                @Override
                public void onAppLoggedIn() {
                    register();
                }

                @Override
                public void onAppLoginFailed(Exception e) {
                    // The login failure may arrive off the UI thread, so the toast is posted to
                    // it.
                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this, R.string.applogin_error, Toast.LENGTH_SHORT).show());
                }
            });
        });
    }

    @Override
    protected void initFragments() {
        // This screen shows no fragments.
    }

    private RegistrationInfo readForm() {
        RegistrationInfo info = new RegistrationInfo();
        // The salutation is sent as the selected spinner entry's text.
        info.title = ((Spinner) findViewById(R.id.register_salutation)).getSelectedItem().toString();
        info.firstName = text(R.id.register_first_name);
        info.lastName = text(R.id.register_last_name);
        info.street = text(R.id.register_street);
        info.zip = text(R.id.register_zip);
        info.city = text(R.id.register_city);
        info.phone = text(R.id.register_phone);
        info.email = text(R.id.register_email);
        info.birthday = text(R.id.register_birthday);
        info.newsletter = ((CheckBox) findViewById(R.id.register_newsletter)).isChecked();
        return info;
    }

    private String text(int id) {
        // Raw, untrimmed and possibly empty text; no field is checked here, so whether the entries
        // are accepted is decided by the server's answer.
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void register() {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {

            @Override
            public void requestStarted() {
                // Opened when the service reports the start, and closed again in both
                // requestFinished and requestFailed.
                showIndeterminedProgressDialog(getString(R.string.register_title), getString(R.string.wait));
            }

            @Override
            public void requestFinished(String requestType, Object result) {
                String response = (String) result;
                dismissProgressDialog();
                // An empty answer means the address was stored; any other text is the reason.
                if (response.length() == 0) {
                    LugnerKinoApplication.flurryLog(RegisterActivity.this, "Registration succsess");
                    hideKeyBoard();
                    showToastMessage(getString(R.string.register_success));
                    // The form closes only on success, so after the error dialog the user can
                    // correct the entries and send again.
                    finish();
                } else {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(R.string.register_title)
                            .setMessage(response)
                            .setPositiveButton(R.string.okay, null)
                            .show();
                }
            }

            @Override
            public void requestFailed(final Exception e) {
                MLog.e(TAG, "Registration failed", e);
                // Reported from the service's worker thread.
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    showToastMessage(getString(R.string.register_failed));
                });
            }
        });

        try {
            service.InsertAddrAsync(readForm().toAddrDetails());
        } catch (Exception e) {
            // An exception thrown while building or starting the request is wrapped and rethrown,
            // not passed to requestFailed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow leaves the form without sending anything.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
