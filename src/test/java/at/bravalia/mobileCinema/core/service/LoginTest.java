package at.bravalia.mobileCinema.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import standin.CinemaServer;

/** A failed app login and a refused user login reach their failure callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Written by the login callbacks and read by the polling loop, so it is volatile. Null means
     * no callback has fired yet.
     */
    private volatile String result;

    private void appLogin() throws Exception {
        // Reset first, so the wait below ends on this call's callback and not on an earlier one.
        result = null;
        AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
            public void onAppLoggedIn() { result = "ok"; }
            public void onAppLoginFailed(Exception e) { result = e.getMessage(); }
        });
        TestSupport.idleUntil(() -> result != null);
    }

    @Test
    public void appLoginFailsWithoutTheServerThenSucceedsAndIsRemembered() throws Exception {
        // A fresh app process: not logged in yet (the flag is static and other tests may have set it).
        Field flag = AppLoginHelper.class.getDeclaredField("isAppLoggedIn");
        // The flag is private and static, so reflection is the only way to clear it. If it stayed
        // set, the first login would succeed without ever asking the server.
        flag.setAccessible(true);
        flag.set(null, false);
        server.get().stop();
        appLogin();
        // Only the request failure is reported, not an empty reply after it as well.
        String failure = result;
        // Gives a late second callback time to arrive. If one did, it would overwrite result and
        // the next assertion would fail.
        TestSupport.settle();
        assertEquals(failure, result);
        assertFalse(result.startsWith("Server Verbindung"));

        CinemaServer again = TestSupport.startServer();
        appLogin();
        assertEquals("ok", result);

        // With the server gone again, "ok" can only come from the remembered static flag.
        again.stop();
        appLogin();
        assertEquals("ok", result);
    }

    @Test
    public void wrongCardCodeIsRefusedWithTheServersText() throws Exception {
        // An array, so the anonymous listener can store into it. It stays null when the login is
        // refused.
        final String[] cookie = new String[1];
        LoginHelper.login("anna.berger@example.at", "999999", new LoginHelper.OnLoginFinished() {
            public void onLoginFinishedOk(String c) { cookie[0] = c; result = "ok"; }
            public void onLoginFailed(Exception e) { result = e.getMessage(); }
        });
        TestSupport.idleUntil(() -> result != null);
        assertEquals("E-Mail-Adresse oder Kartennummer ist nicht korrekt.", result);
        assertNull(cookie[0]);
    }
}
