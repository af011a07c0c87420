// Stand-in for the ad service's AdListener (not served on Maven Central): no ad is ever closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
