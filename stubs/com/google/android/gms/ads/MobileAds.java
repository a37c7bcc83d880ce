// Stand-in for the ads SDK's entry point, which no reachable registry serves: there is no ad
// service to start, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    /**
     * Never calls the listener; the SDK calls it once done.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
