/*
 * Launches the app the way a device launcher would and records what its first screen shows. It
 * starts the API, PubNub and AWS servers on their default ports and sets the JVM's HTTP proxy to
 * the AWS port. It then resolves the MAIN/LAUNCHER intent from the manifest and brings that
 * activity up under Robolectric. If that activity starts another one straight away, the second
 * activity is brought up instead. The test prints the window's view tree and writes a PNG of it,
 * and a finally block stops the three servers in reverse order of starting.
 */
package ixvalin.co.supotcoparent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ixvalin.co.supotcoparent.server.ApiServer;
import ixvalin.co.supotcoparent.server.AwsServer;
import ixvalin.co.supotcoparent.server.PubNubServer;

/**
 * The start: does the host's part and no more. It starts the server stand-ins, resolves the launcher activity
 * from the manifest as a launcher would, starts it under Robolectric with native graphics, prints the view tree
 * and writes a PNG of the screen. Surefire's default includes don't match this class;
 * run it with `mvn -B -q test-compile exec:exec@launch` (or `mvn test -Dtest=LaunchApp`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Lets the launch run as a plain program: the exit code is 0 only when JUnit reports success,
     * so a calling build step sees a failure.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ApiServer api = new ApiServer();
        api.start(ApiServer.DEFAULT_PORT);
        PubNubServer pubnub = PubNubServer.start(PubNubServer.DEFAULT_PORT);
        // the device's proxy setting: the app's plain-HTTP AWS calls go to the AWS stand-in
        System.setProperty("http.proxyHost", "localhost");
        // These system properties apply only to plain-http URLs; https connections would read
        // https.proxyHost instead.
        System.setProperty("http.proxyPort", String.valueOf(AwsServer.DEFAULT_PORT));
        AwsServer aws = AwsServer.start(AwsServer.DEFAULT_PORT);
        // The finally block stops all three servers even when the assertion, the launch or the
        // screenshot throws.
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Returns null when the manifest declares no MAIN/LAUNCHER activity, which the
            // assertion reports.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            System.out.println("application: " + app.getClass().getName() + ", launching "
                    + intent.getComponent().flattenToShortString());
            // asSubclass throws ClassCastException if the manifest names a class that is not an
            // Activity.
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            try (ActivityController<? extends Activity> controller =
                         Robolectric.buildActivity(activityClass, intent).setup()) {
                // Runs work the activity posted to the main looper during startup, such as
                // starting another activity, before anything is inspected.
                shadowOf(Looper.getMainLooper()).idle();
                Activity shown = controller.get();
                // Only one hop is followed: if the second activity also starts one, that third
                // activity is neither built nor shown.
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next != null) {
                    System.out.println(activityClass.getSimpleName() + " opened " + next.getComponent().getShortClassName());
                    Class<? extends Activity> nextClass =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    shown = Robolectric.buildActivity(nextClass, next).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                View root = shown.getWindow().getDecorView();
                dump(root, 0);
                // The qualifiers give a 360x640 dp screen at xhdpi's 2.0 scale, that is 720x1280
                // pixels. createBitmap throws if the decor view was never laid out and has a zero
                // size.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The launch.screenshot system property overrides the path. The default is
                // relative to the working directory.
                File out = new File(System.getProperty("launch.screenshot", "target/launch.png"));
                // getAbsoluteFile keeps getParentFile from returning null when the path is a bare
                // file name.
                out.getAbsoluteFile().getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                System.out.println("screenshot: " + out.getAbsolutePath());
            }
        } finally {
            aws.stop();
            pubnub.stop();
            api.stop();
        }
    }

    /**
     * Prints the tree depth-first, two spaces per level. Each line holds the class name, the id's
     * entry name, quoted text for a TextView, "(hidden)" for INVISIBLE or GONE, and the size in
     * pixels, e.g. "    TextView #title "Hello" [720x96]".
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // with no resource entry, such as ones generated at runtime.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) sb.append(" (hidden)");
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
