/*
 * Starts LugnerKinoActivity against the per-test server and waits until the now-playing list has
 * at least one child. It then checks that today's schedules are in the database. Finally it draws
 * the whole window into a bitmap and writes it as a PNG under target/screens.
 */
package at.bravalia.mobileCinema.lugnerKino;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The start: the main screen syncs today's program from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LugnerKinoActivityTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void startSyncsTheProgramAndShowsTodaysScreenings() throws Exception {
        LugnerKinoActivity activity = Robolectric.buildActivity(LugnerKinoActivity.class).setup().get();
        final ViewGroup list = activity.findViewById(R.id.container_now_playing_list);
        // idleUntil keeps running the main looper, where the app's worker threads post their
        // results; without it the list would not fill.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);

        LugnerKinoApplication application = (LugnerKinoApplication) RuntimeEnvironment.getApplication();
        assertFalse(application.getDataBaseHelper().getScheduleDetailsDao().getTodaysSchedules().isEmpty());

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size from setup()'s layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screens/start.png");
        // mkdirs works relative to the working directory; its result is ignored, so an existing
        // directory is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file is the only check made on the picture.
        assertTrue(png.length() > 0);
    }
}
