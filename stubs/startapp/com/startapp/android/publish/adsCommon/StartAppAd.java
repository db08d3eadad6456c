package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * A plain stand-in for StartApp's ad SDK, which is not served here: showAd shows no ad, it only
 * logs that one was asked for.
 */
public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd (stand-in: no ad network here)");
    }
}
