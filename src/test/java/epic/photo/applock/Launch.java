/*
 * Walks the app's chain of screens. Each round builds the activity the previous one started and
 * lets 20 s of looper time pass so that delayed starts fire. It then follows the next started
 * activity, and stops when a screen starts none.
 */
package epic.photo.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does, from the manifest's launcher, and prints each screen that opens: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // asSubclass throws if the component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Screen: " + screen.getSimpleName());
            Robolectric.buildActivity(screen, intent).setup();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
            // Only the latest start is taken here; earlier ones stay queued for later rounds.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
