// Stand-in for the ads SDK (not served by any reachable registry).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
