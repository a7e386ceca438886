/*
 * Logs a user in through the SOAP service and hands the session cookie to an OnLoginFinished
 * listener. The three-argument login starts an asynchronous call and treats an empty String reply
 * as success. It then reads the cookie from the same service instance that made the request. Any
 * non-empty reply is used as the error message. The Context overload supplies the user and
 * password stored in preferences.
 */
package at.bravalia.mobileCinema.core.service;

import android.content.Context;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

public class LoginHelper {


    public interface OnLoginFinished {
        void onLoginFinishedOk(String cookie);

        void onLoginFailed(Exception e);
    }

    public static void login(String userCredential,String password, final OnLoginFinished onLoginFinished) {
        // Declared final so the callback can read the cookie from this same instance after the
        // request finishes.
        final SitecCinemaService loginService = new SitecCinemaService();
        loginService.setEventHandler(new SitecCinemaServiceCallback() {

            @Override
            public void requestStarted() {
            }

            @Override
            public void requestFinished(String methodName, Object response) {
                // The reply is read as a String: empty text means the login worked, and any other
                // text becomes the message of the failure exception.
                final String errorMessage = (String) response;
                if (errorMessage.length() != 0) {
                    onLoginFinished.onLoginFailed(new Exception(errorMessage));
                } else {
                    final String cookie = loginService.getCookie();
                    onLoginFinished.onLoginFinishedOk(cookie);
                }
            }

            @Override
            public void requestFailed(Exception exception) {
                onLoginFinished.onLoginFailed(exception);
            }

        });
        // An exception thrown while starting the request never reaches the callback, so it is
        // reported as a login failure here.
        try {
            loginService.LoginAsync(userCredential, password);
        } catch (final Exception e) {
            onLoginFinished.onLoginFailed(e);
        }
    }
    public static void login(Context context, final OnLoginFinished onLoginFinished) {
        login(PrefsmanagerHelper.getCurrentUser(context),PrefsmanagerHelper.getCurrentUserPassword(context),onLoginFinished);
    }


}
