// Stand-in for Google's ad SDK: since no ad ever loads, no event ever comes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
