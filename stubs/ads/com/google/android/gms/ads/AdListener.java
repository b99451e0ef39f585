// Stand-in for the ads SDK (not served by any reachable registry): no ads network is reached.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
