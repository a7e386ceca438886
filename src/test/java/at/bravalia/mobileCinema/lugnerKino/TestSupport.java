package at.bravalia.mobileCinema.lugnerKino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import standin.CinemaServer;

/** Shared by the tests: the stand-in server on a free port, and waiting for the app's requests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server and points SitecCinemaService at it. */
    public static CinemaServer startServer() throws Exception {
        // Port 0 picks a free port; the actual one is in url().
        CinemaServer server = CinemaServer.start(0);
        System.setProperty("cinema.service.url", server.url());
        return server;
    }

    /** The stand-in server for one test: started before it, stopped after it. */
    public static class Server extends ExternalResource {

        private CinemaServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public CinemaServer get() {
            return server;
        }
    }

    /** Lets a request that has reported finish, then runs what it posted to the main thread. */
    public static void settle() throws InterruptedException {
        // A fixed 300 ms: a callback that arrives later than that is not seen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the app's worker threads post to the main thread until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline covers the whole wait. done is checked after every idle, so a
        // condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
