// Stand-in for the ad network, which the app reaches only through this class: it shows no ad and
// logs each banner, interstitial and on-back call under the tag "EarnMoneyActivity".
package com.pelravo.mzgsForInstagram;

import android.app.Activity;
import android.util.Log;

public class EarnMoneyActivity {
    private static final String TAG = "EarnMoneyActivity";

    public EarnMoneyActivity(Activity activity) {
    }

    public void ViewBanner(int containerId) {
        Log.i(TAG, "banner in " + containerId);
    }

    public void ViewInterstitial() {
        Log.i(TAG, "interstitial");
    }

    public void ViewOnBack() {
        Log.i(TAG, "on back");
    }
}
