// Stand-in for the ads SDK (not served by any reachable registry): no ads network is reached.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
