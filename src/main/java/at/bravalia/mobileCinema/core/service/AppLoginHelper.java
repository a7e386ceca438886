/*
 * Performs a one-time app-level login against the cinema SOAP service and reports the result
 * through an AppLoginListener. A static flag remembers a successful login, so later calls answer
 * at once without a network request. Only a String reply equal to "OK", ignoring case, counts as
 * success. Any other reply, a request failure or an exception thrown while starting the call
 * reaches onAppLoginFailed.
 */
package at.bravalia.mobileCinema.core.service;

import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;

public class AppLoginHelper {
    /**
     * Shared by all callers for the life of the process; it is set true only on an "OK" reply and
     * set false again by requestFailed.
     */
    private static boolean isAppLoggedIn = false;
    private static final String MESSAGE_ERROR = "Server Verbindung nicht verfügbar. Bitte versuchen Sie es später noch einmal.";
    private static final String SUCCESS_RESULT = "OK";

    public static void appLogin(final AppLoginListener loginListener) {
        if (isAppLoggedIn) {
            loginListener.onAppLoggedIn();
        } else {
            SitecCinemaService service = new SitecCinemaService();
            service.setEventHandler(new SitecCinemaServiceCallback() {

                @Override
                public void requestStarted() {
                }

                @Override
                public void requestFinished(String methodName, Object response) {
                    // A null or non-String response fails the instanceof check and is reported
                    // with the fixed German message instead of the server reply.
                    if (response instanceof String && ((String) response).equalsIgnoreCase(SUCCESS_RESULT)) {
                        isAppLoggedIn = true;
                        loginListener.onAppLoggedIn();
                    } else {
                        loginListener.onAppLoginFailed(new Exception(MESSAGE_ERROR));
                    }
                }

                @Override
                public void requestFailed(Exception exception) {
                    isAppLoggedIn = false;
                    loginListener.onAppLoginFailed(exception);
                }
            });
            // Exceptions thrown while starting the request bypass the callback, so they are passed
            // to the same failure method here.
            try {
                service.appLoginAsync("", "YOUR_APP_ID", "", "YOUR_APP_SECRET");
            } catch (Exception e) {
                loginListener.onAppLoginFailed(e);
            }
        }
    }

    public interface AppLoginListener {
        void onAppLoggedIn();

        void onAppLoginFailed(Exception exception);
    }


}
