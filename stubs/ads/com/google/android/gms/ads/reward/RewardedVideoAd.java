// Stand-in for the ads SDK (not served by any reachable registry). The game declares a rewarded
// video ad but never creates one, so the type has no members.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
