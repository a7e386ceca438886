/*
 * Builds the login screen: the register button opens registration, while the login button and the
 * Done key on the password keyboard start a two-step login, and a shared text watcher enables the
 * login button only while both fields hold text. The login first runs an app-level login through
 * AppLoginHelper, and only when that succeeds does it send the entered email and password to the
 * cinema service. The service callback shows and dismisses the progress dialog created in
 * onActivityCreated, so that method must run before any login attempt. An empty response saves the
 * credentials and re-shows the activity's current fragment; a non-empty response or a failure
 * shows an alert.
 */
package at.bravalia.mobileCinema.lugnerKino.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.RegisterActivity;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

public class LoginFragment extends BaseFragment {

    public static final String TAG = "LoginFragment";

    private EditText emailEditText;

    private EditText passwordEditText;

    private Button loginButton;

    private Button registerButton;

    /**
     * Created once in onActivityCreated and reused for every attempt; requestStarted shows it, and
     * both requestFinished and requestFailed dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the host activity, not the fragment's own view, so they must
        // already be in the activity's hierarchy when onActivityCreated runs.
        loginButton = (Button) mActivity.findViewById(R.id.btn_login);
        registerButton = (Button) mActivity.findViewById(R.id.btn_register);

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                prepareLogin();
            }
        });

        emailEditText = (EditText) mActivity.findViewById(R.id.editText_mail);
        passwordEditText = (EditText) mActivity.findViewById(R.id.editText_password);

        // One watcher instance serves both fields because it reads both lengths on each change,
        // whichever field fired it.
        MyTextWatcher myTextWatcher = new MyTextWatcher();

        emailEditText.addTextChangedListener(myTextWatcher);
        passwordEditText.addTextChangedListener(myTextWatcher);
        // Done on the password keyboard runs the same login as the button, but only while the
        // button is enabled. Otherwise it returns false so the keyboard handles the action itself,
        // and any other action id also returns false.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (loginButton.isEnabled()) {
                        prepareLogin();
                        handled = true;
                    } else {
                        return false;
                    }

                }
                return handled;
            }
        });

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(getString(R.string.login));
        progressDialog.setMessage(getString(R.string.wait));
    }

    /**
     * Logs the attempt and then does the app login. login() runs only from onAppLoggedIn. On
     * failure a short toast is posted through runOnUiThread, and it is skipped when getActivity()
     * is null.
     */
    private void prepareLogin() {
        LugnerKinoApplication.flurryLog(mActivity, "Try to login");
        AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
            @Override
            public void onAppLoggedIn() {
                login();
            }

            @Override
            public void onAppLoginFailed(Exception e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    /**
     * Builds a service whose callback drives the progress dialog and the outcome, then starts an
     * asynchronous login with the current text of both fields.
     */
    private void login() {
        SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {

            @Override
            public void requestStarted() {
                progressDialog.show();
            }

            @Override
            public void requestFinished(String requestType, Object result) {
                LugnerKinoApplication.flurryLog(mActivity, "Login succsess");

                // The result is cast to String, so a result of any other type throws
                // ClassCastException here, before the dialog is dismissed.
                String response = (String) result;

                progressDialog.dismiss();

                // a non-empty response means the credentials were rejected
                if (response.length() != 0) {
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setCancelable(true)
                            .setTitle(getString(R.string.login))
                            .setMessage(R.string.wrong_login_data)
                            .setPositiveButton(getString(R.string.okay), null)
                            .create();
                    dialog.show();
                }
                else {
                    // On success the keyboard is hidden, the email and password are stored as the
                    // current user, and the fragment at the activity's current position is
                    // switched in again.
                    mActivity.hideKeyBoard();
                    PrefsmanagerHelper.setCurrentUser(mActivity, emailEditText.getText().toString());
                    PrefsmanagerHelper.setCurrentUserPassword(mActivity, passwordEditText.getText().toString());
                    mActivity.switchFragment(mActivity.getCurrentFragmentPosition());
                }
            }

            @Override
            public void requestFailed(Exception e) {
                // The dialog is dismissed first, and the error alert is then built and shown
                // inside runOnUiThread.
                progressDialog.dismiss();

                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                                .setCancelable(true)
                                .setTitle(getString(R.string.login))
                                .setMessage(R.string.error_login)
                                .setPositiveButton(getString(R.string.okay), null)
                                .create();
                        dialog.show();
                    }
                });
            }
        });

        // Any exception from LoginAsync is wrapped in an unchecked RuntimeException, so it
        // propagates out of the click or editor handler that called prepareLogin.
        try {
            service.LoginAsync(emailEditText.getText().toString(), passwordEditText.getText().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Example: email "a@b" with an empty password gives length 0, so the button is
            // disabled. Once both fields are non-empty it is enabled, and whitespace counts as
            // text.
            if (emailEditText.length() == 0 || passwordEditText.length() == 0) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

}
