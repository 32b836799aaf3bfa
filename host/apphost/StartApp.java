/*
 * Used as the run entry point through JUnit. It starts the backend, has one AppHost run the app
 * from an intent built out of system properties until it rests, and prints each activity shown
 * with its visible texts plus each intent sent outside the app. It can also render the top screen
 * to a PNG. The server is stopped in finally, even when the run throws.
 */
package apphost;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.BackendServer;

/**
 * The start command (see README): starts the stand-in backend, then the app from its launcher
 * intent, or the activity named by -Dstart.activity with -Dstart.extras (KEY=text, KEY:int=1,
 * KEY:bool=true, comma-separated), prints each screen shown and, with -Dstart.png=file, draws the
 * last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = AppHost.startServer();
        try {
            AppHost host = new AppHost();
            host.start(intent());
            for (Activity activity : host.shown()) {
                // Activities that finished during the run are still listed, marked as finished.
                System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
                for (String text : AppHost.texts(activity)) {
                    System.out.println("   " + text);
                }
            }
            for (Intent intent : host.outsideIntents()) {
                System.out.println("== outside the app: " + intent);
            }
            String png = System.getProperty("start.png");
            // Top is null when every activity finished, and then no picture is drawn.
            if (png != null && host.top() != null) {
                AppHost.png(host.top(), new File(png));
                System.out.println("== picture of " + host.top().getClass().getSimpleName() + ": " + png);
            }
        } finally {
            server.stop();
        }
    }

    private static Intent intent() {
        String activity = System.getProperty("start.activity");
        if (activity == null || activity.isEmpty()) {
            return AppHost.launcherIntent();
        }
        // The class name must be fully qualified, since it is paired with the application's
        // package as given.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
        String extras = System.getProperty("start.extras", "");
        // Example: ID=42,NUM:int=3,ON:bool=true puts "42" under ID, int 3 under NUM and true under
        // ON. Pairs without '=' are skipped, including the single empty pair from an unset
        // property. Only the first '=' splits, so values may contain '=' but not ','.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            // A value that is not a number makes Integer.parseInt throw. Any value other than
            // "true", ignoring case, becomes false.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
