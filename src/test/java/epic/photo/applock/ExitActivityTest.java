package epic.photo.applock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startAdServer() throws Exception {
        // The build must set adserver.port; otherwise getInteger gives null, and unboxing it to
        // int throws before any test runs.
        AdServer.start(Integer.getInteger("adserver.port"));
    }

    @Before
    public void forgetExitAds() throws Exception {
        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time and in order. Once this empty
        // task has run, every fetch queued by an earlier test has finished and can no longer
        // refill the list after it is cleared.
        FutureTask<Void> earlierFetches = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(earlierFetches);
        earlierFetches.get();
        TapToStart_Activity.AdData.getArrAdDataExit().clear();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s of real time), and idles the main looper
        // each round so that results posted by background work are delivered. Fails if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> shownApps(ExitActivity exit) {
        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view);
        // Checks the four-column layout, then reads the name of each laid-out child in order.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheServersAppsAndCountsAConfirmedTap() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The grid is waited for rather than assumed; one more idle then lets it lay out its
        // children.
        waitFor(() -> exit.findViewById(R.id.ad_recycle_view) != null);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Notes", "Weather", "Puzzle"), shownApps(exit));

        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view);
        // Child 1 is Weather. Choosing the negative button must start nothing and report no click,
        // so the count stays absent.
        grid.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AdServer.clicks.get("example.weather"));

        grid.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A second tap opens a new dialog titled with the app's name; confirming it opens that
        // app's store page.
        assertEquals("Weather", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=example.weather", shadowOf(app).getNextStartedActivity().getDataString());
        // The click is reported in the background, so the test waits for the server to count it. A
        // count of exactly one proves the refused tap was not counted.
        waitFor(() -> AdServer.clicks.containsKey("example.weather"));
        assertEquals(1, (int) AdServer.clicks.get("example.weather"));

        // No waiting here: a new exit screen must fill its grid at once from the ads already held.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(List.of("Notes", "Weather", "Puzzle"), shownApps(again));
    }

    @Test
    public void yesClosesTheAppNoStaysAndBackIsIgnored() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // Back was ignored. Yes broadcasts ACTION_CLOSE, which closes TapToStart_Activity, and
        // finishes this screen.
        exit.findViewById(R.id.btnyes).performClick();
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(exit.isFinishing());

        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class).setup().get();
        stay.findViewById(R.id.btnno).performClick();
        assertTrue(stay.isFinishing());
        // No also finishes its screen, but the broadcast list still holds only the one sent by
        // yes.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void privacyLinkAndMenuOpenThePolicyPage() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.txt_privacy).performClick();
        shadowOf(exit).clickMenuItem(R.id.Privacy_Policy);
        // getNextStartedActivity removes the latest start and peekNextStartedActivity shows the
        // one left. Comparing them checks that the link and the menu item started the same screen.
        assertEquals(shadowOf(app).getNextStartedActivity().getComponent(), shadowOf(app).peekNextStartedActivity().getComponent());
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), privacy.getComponent().getClassName());

        Privacy_Policy_activity page = Robolectric.buildActivity(Privacy_Policy_activity.class, privacy).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals("http://privacy.example/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void menuRatesSharesAndContacts() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals("http://play.google.com/store/apps/details?id=epic.photo.applock",
                shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(exit).clickMenuItem(R.id.share_app);
        shadowOf(exit).clickMenuItem(R.id.contact);
        for (String type : new String[]{"message/rfc822", "text/plain"}) { // the latest first
            // Share and contact each start a chooser whose EXTRA_INTENT is the real request: an
            // email for contact and plain text for share.
            assertEquals(type, ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }

        // With no active network, rate us only shows a toast and starts nothing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
