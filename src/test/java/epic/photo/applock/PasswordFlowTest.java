/*
 * Checks what the launcher does with and without a saved password: which services it starts and
 * which screen it opens after one second. It also checks that the set and unlock screens accept or
 * refuse entries. Robolectric gives each test fresh preferences, so the first start finds no
 * password.
 */
package epic.photo.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import epic.photo.applock.Utils.AppLockApplication;
import epic.photo.applock.services.AppCheckServices;
import epic.photo.applock.services.LockService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher as Android does, checks the screen it opens after 1 s and returns the services it started. */
    private List<String> startLauncher(Class<? extends Activity> expectedNext) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(First_activity.class, launch).setup();
        List<String> services = new ArrayList<>();
        // Each started service intent is resolved through the package manager to its class name,
        // so implicit intents are named too.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        }
        // No screen at 900 ms but one at 1000 ms pins the launcher's delay to one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(expectedNext.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return services;
    }

    /** Types the password into the screen and returns the screen it opened, or null after checking the message. */
    private String enterPassword(Class<? extends Activity> screen, String password, String refusal) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // A screen must finish exactly when it opens another; a refusal leaves it open.
        assertEquals(next != null, activity.isFinishing());
        if (next == null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForANewPasswordAndSendsTheScreenView() {
        // Without a password only AppCheckServices starts and the set screen follows; the first
        // tracker hit names the splash_screen screen.
        assertEquals(List.of(AppCheckServices.class.getName()), startLauncher(PasswordSetActivity.class));
        assertEquals("splash_screen", ((AppLockApplication) app).getTracker(AppLockApplication.TrackerName.APP_TRACKER)
                .getHits().get(0).get("screen"));
    }

    @Test
    public void aSavedPasswordIsAskedForOnTheNextStart() {
        // An empty entry is refused and saves nothing, so the next start still asks for a new
        // password.
        assertNull(enterPassword(PasswordSetActivity.class, "", "Please enter a password"));
        assertEquals(List.of(AppCheckServices.class.getName()), startLauncher(PasswordSetActivity.class));

        assertEquals(SplashActivity.class.getName(), enterPassword(PasswordSetActivity.class, "1234", null));
        // Once 1234 is saved, the launcher also starts LockService and opens the unlock screen
        // instead of the set screen.
        assertEquals(List.of(LockService.class.getName(), AppCheckServices.class.getName()), startLauncher(PasswordActivity.class));
        // A different text is refused; the same text opens the splash screen.
        assertNull(enterPassword(PasswordActivity.class, "4321", "Wrong password"));
        assertEquals(SplashActivity.class.getName(), enterPassword(PasswordActivity.class, "1234", null));
    }

    @Test
    public void manageSpaceScreenFinishesAtOnce() throws Exception {
        // The manifest's manageSpaceActivity, read from the application info, must finish as soon
        // as it is created.
        String name = app.getApplicationInfo().manageSpaceActivityName;
        assertTrue(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get().isFinishing());
    }
}
