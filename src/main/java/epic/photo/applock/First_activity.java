/*
 * Acts as the launch screen: it starts the background lock services, records a screen view for
 * analytics, and after a one-second delay opens the password entry screen if a password was saved,
 * or the password setup screen if not, then finishes so Back cannot return to it.
 */
package epic.photo.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import epic.photo.applock.Utils.AppLockApplication;
import epic.photo.applock.Utils.SharedPreferenceUtil;
import epic.photo.applock.services.AppCheckServices;

public class First_activity extends AppCompatActivity {

    /**
     * Delay in milliseconds before moving on.
     */
    private static int SPLASH_TIME_OUT = 1000;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);


        // The lock service is started only when the enter flag is set; the intent names the
        // package explicitly because newer Android versions reject implicit service intents.
        boolean isEnter = SharedPreferenceUtil.readEnterFlag();
        if (isEnter) {
            Intent lockServiceIntent = new Intent("epic.photo.applock.services.LockService").setPackage(
                    "epic.photo.applock");
            startService(lockServiceIntent);
        }

        // AppCheckServices is started on every launch, whatever the flag says.
        Intent appCheckServiceIntent = new Intent(this, AppCheckServices.class);
        startService(appCheckServiceIntent);

        // Read once before the delay and captured as final for the Runnable; defaults to false, so
        // a fresh install goes to the setup screen.
        final boolean isPasswordSet=sharedPreferences.getBoolean("is_password_set", false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(isPasswordSet)
                {
                    Intent i = new Intent(First_activity.this, PasswordActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(First_activity.this, PasswordSetActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Finishing removes this screen from the back stack after either destination
                // starts.
                finish();
            }
        }, SPLASH_TIME_OUT);

        // Get tracker.
        Tracker t = ((AppLockApplication) getApplication()).getTracker(
                AppLockApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("splash_screen");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

    }
}
