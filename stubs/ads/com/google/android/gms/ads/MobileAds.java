// Stand-in for the ads SDK (not served by any reachable registry): no ads network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
