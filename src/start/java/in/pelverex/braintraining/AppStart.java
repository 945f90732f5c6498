/*
 * Runs the app inside Robolectric the way a launcher would. It starts a local GameServer and
 * points AppHelper at it, then resolves and launches the manifest's launcher activity. It advances
 * real time and looper time until the home screen is up. Finally it prints every visible text on
 * the screen and saves a PNG of the window under target/.
 */
package in.pelverex.braintraining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.board.TimerHelper;
import app.common.AppHelper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServer;

/**
 * The start: runs the app in its host, Robolectric. It starts the server stand-in, launches the
 * manifest's launcher activity as the launcher would, lets the splash pass to the home screen,
 * prints the texts that the screen shows and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        // Set before the activity is built, so the app's first requests already go to the local
        // server.
        AppHelper.serverUrl = server.url();
        // setPackage limits the lookup to this app. get(0) takes the first matching activity and
        // throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, the same sequence a normal
        // launch goes through.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the timers to be ready on screen 4, the home screen. Each
        // pass sleeps 50 ms of real time for background threads, then runs 50 ms of posted
        // main-looper work. Passing the deadline does not fail; the screen is captured as it
        // stands.
        while (!(TimerHelper.ready && GameScreen.currentScreen == 4) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Another half second of real and looper time lets work posted on reaching home run before
        // the capture.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
        server.stop();
    }

    /**
     * Walks the view tree depth first. It skips any view that is not VISIBLE, together with all
     * its children, and prints the text of each non-empty TextView, Buttons included, indented by
     * two spaces.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
