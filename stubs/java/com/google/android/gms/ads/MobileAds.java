// Stand-in for the ad service's MobileAds (not served on Maven Central): nothing is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
