/*
 * Shows a splash screen, saves the screen size to preferences, and then moves to
 * TapToStart_Activity. When online it races an interstitial ad against a 15-second timer:
 * whichever comes first decides, and the two flags stop the other path from navigating too. When
 * offline it waits a fixed 3 seconds. onDestroy cancels pending timers so nothing navigates after
 * the activity is gone.
 */
package epic.photo.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	private Context mContext;
	private Timer waitTimer;
	/**
	 * Set by the timeout path so an ad that loads later is not shown.
	 */
	private boolean interstitialCanceled;
	/**
	 * Set when the ad is shown so the timeout path does not navigate as well.
	 */
	private boolean interstitialShown;
	private final Handler handler = new Handler();

	InterstitialAd mInterstitialAd;
	ProgressBar progressBar;
	SharedPreferences pref;

	private void requestNewInterstitial() {
		// add test device and register test ads
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status bar colouring needs API 21 or higher, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.color1));
		}
		
		setContentView(R.layout.splashactivity);

		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenHeight = displaymetrics.heightPixels;
		int screenWidth = displaymetrics.widthPixels;
		mContext = this;

		pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = pref.edit();
		// The pixel sizes are stored in the default preferences under "screenWidth" and
		// "screenHeight" for other code to read.
		edit.putInt("screenWidth", screenWidth);
		edit.putInt("screenHeight", screenHeight);
		edit.commit();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		mInterstitialAd = new InterstitialAd(this);
		

		if (Epic_const.isActive_adMob) {

			// Any exception during ad setup is caught, and the timer below still moves the app on.
			try {

				mInterstitialAd.setAdUnitId(Epic_const.INTRESTITIAL_AD_PUB_ID);
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {

						Intent i = new Intent(mContext,
								TapToStart_Activity.class);

						startActivity(i);

						finish();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// An ad that loads after the timeout has fired is not shown, because
						// navigation has already happened.
						if (!interstitialCanceled) {
							interstitialShown = true;
							waitTimer.cancel();
							mInterstitialAd.show();
						}
					}
				});

				requestNewInterstitial();

			} catch (Exception e) {

			}

		}
        if (isOnline()) {
            // give the interstitial up to 15 seconds to load before moving on
            waitTimer = new Timer();
            // For example, if the ad loads after 4 seconds it is shown and the timer is cancelled;
            // if it has not loaded after 15 seconds, the timer marks it as cancelled and opens
            // TapToStart_Activity.
            waitTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The TimerTask runs on a background thread, so the flag checks and navigation
                    // are moved to the UI thread, where the ad callbacks also run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialShown) return;
                            interstitialCanceled = true;
                            Intent i = new Intent(mContext,
                                    TapToStart_Activity.class);
                            startActivity(i);

                            finish();
                        }
                    });
                }
            }, 15000);
        } else {
            // With no connection no ad can load, so a fixed 3-second splash is used instead.
            handler.postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer.
                 */

                @Override
                public void run() {

                    Intent i = new Intent(mContext, TapToStart_Activity.class);
                    startActivity(i);

                    finish();
                }
            }, 3000);
        }
	}

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ad timeout and removes the delayed offline Runnable so neither starts
        // TapToStart_Activity after the activity is destroyed.
        if (waitTimer != null) waitTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }


}
