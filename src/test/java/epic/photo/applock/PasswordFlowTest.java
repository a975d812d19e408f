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
import epic.photo.applock.Utils.SharedPreferenceUtil;
import epic.photo.applock.services.AppCheckServices;
import epic.photo.applock.services.LockService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher as Android does and returns the services it started. */
    private List<String> startLauncher(Class<? extends Activity> expectedNext) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(First_activity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(First_activity.class, launch).setup();
        List<String> services = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(expectedNext.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return services;
    }

    private Activity enterPassword(Class<? extends Activity> screen, String password) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    private void assertRefused(Activity activity, String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertOpensSplash(Activity activity) {
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksForANewPasswordAndSendsTheScreenView() {
        List<String> services = startLauncher(PasswordSetActivity.class);
        assertEquals(List.of(AppCheckServices.class.getName()), services);
        assertEquals("splash_screen", ((AppLockApplication) app).getTracker(AppLockApplication.TrackerName.APP_TRACKER)
                .getHits().get(0).get("screen"));
    }

    @Test
    public void passwordSetRefusesAnEmptyPasswordAndSavesAGivenOne() {
        assertRefused(enterPassword(PasswordSetActivity.class, ""), "Please enter a password");
        assertFalse(SharedPreferenceUtil.readEnterFlag());

        assertOpensSplash(enterPassword(PasswordSetActivity.class, "1234"));
        assertTrue(SharedPreferenceUtil.readEnterFlag());
        List<String> services = startLauncher(PasswordActivity.class);
        assertEquals(List.of(LockService.class.getName(), AppCheckServices.class.getName()), services);
    }

    @Test
    public void passwordActivityOpensSplashOnlyForTheSavedPassword() {
        enterPassword(PasswordSetActivity.class, "1234");
        shadowOf(app).getNextStartedActivity();

        assertRefused(enterPassword(PasswordActivity.class, "4321"), "Wrong password");
        assertRefused(enterPassword(PasswordActivity.class, ""), "Wrong password");
        assertOpensSplash(enterPassword(PasswordActivity.class, "1234"));
    }

    @Test
    public void manageSpaceScreenFinishesAtOnce() throws Exception {
        String name = app.getApplicationInfo().manageSpaceActivityName;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
