/*
 * Checks the photo screens. Covered are the splash screen's timing offline and online, and the
 * start screen's links to the photo view, the picker and the exit screen. The picker must store
 * its image in CommanUtil.bitDone. That field is static, so each test sets it before relying on
 * it.
 */
package epic.photo.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import epic.photo.applock.ui.activity.LockMainActivity2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the latest started activity and checks its class.
     */
    private Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Bitmap shownPhoto(Object imageView) {
        // setImageBitmap wraps the bitmap in a BitmapDrawable, so the same Bitmap object comes
        // back out.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    @Test
    public void splashSavesTheScreenSizeAndGoesOnAfterThreeSecondsOffline() {
        // A null active network makes the app act offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash stores the display height in the default preferences under screenHeight.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels,
                PreferenceManager.getDefaultSharedPreferences(app).getInt("screenHeight", 0));
        // The start screen must not appear at 2.9 s of looper time, but must appear at 3.0 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        nextStarted(TapToStart_Activity.class);
        assertTrue(splash.isFinishing());

        // A splash destroyed before its 3 s are up starts nothing, so destroying it drops the
        // pending start.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashWaitsFifteenSecondsForTheInterstitialWhenOnline() throws Exception {
        long start = System.nanoTime();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The online wait is checked in real time. After 3 s of looper time, the loop polls every
        // 100 ms for up to 20 s (20e9 ns) until a start appears.
        while (shadowOf(app).peekNextStartedActivity() == null && System.nanoTime() - start < 20e9) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // Two more seconds catch any second start. The destroyed first splash and the live one
        // together must start exactly one screen, no sooner than 15 s after the test began.
        Thread.sleep(2000);
        shadowOf(getMainLooper()).idle();
        assertTrue(System.nanoTime() - start >= 15e9);
        nextStarted(TapToStart_Activity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startScreenShowsThePhotoAndLeadsOnAndCloses() {
        CommanUtil.bitDone = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        Activity start = Robolectric.buildActivity(TapToStart_Activity.class).setup().get();
        // Tapping the background opens LockMainActivity2, which must show this same 3 by 2 bitmap
        // object.
        start.findViewById(R.id.grid_background).performClick();
        Activity photo = Robolectric.buildActivity(LockMainActivity2.class, nextStarted(LockMainActivity2.class)).setup().get();
        assertSame(CommanUtil.bitDone, shownPhoto(((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)));
        start.findViewById(R.id.btn_gallery).performClick();
        nextStarted(Custom_Final_Activity.class);

        // Back opens the exit screen and leaves this one running until ACTION_CLOSE arrives; the
        // idle delivers the broadcast on the main looper.
        start.onBackPressed();
        nextStarted(ExitActivity.class);
        assertFalse(start.isFinishing());
        app.sendBroadcast(new Intent("ACTION_CLOSE"));
        shadowOf(getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void pickedImageBecomesThePhotoAndACancelledPickJustFinishes() {
        // Cleared first, so a leftover bitmap cannot spoil the null check.
        CommanUtil.bitDone = null;
        Activity cancelled = Robolectric.buildActivity(Custom_Final_Activity.class).setup().get();
        // The result answers the picker intent the activity started. Cancelling finishes it, keeps
        // bitDone null and starts nothing.
        shadowOf(cancelled).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(CommanUtil.bitDone);
        assertNull(shadowOf(app).getNextStartedActivity());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 7 by 5 PNG is served at a content Uri, so decoding it yields a width of 7.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Activity picker = Robolectric.buildActivity(Custom_Final_Activity.class).setup().get();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(7, CommanUtil.bitDone.getWidth());
        assertTrue(picker.isFinishing());
        Intent back = nextStarted(TapToStart_Activity.class);
        // The flags are exactly CLEAR_TOP, and the start screen built from that intent shows the
        // decoded bitmap as its background.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        Activity start = Robolectric.buildActivity(TapToStart_Activity.class, back).setup().get();
        assertSame(CommanUtil.bitDone, shownPhoto(start.findViewById(R.id.grid_background)));
    }
}
