/*
 * Lets game code request an ad when a tool runs out.
 */
package com.lormetia.pixelpainterholiday.helper;

public interface ActionResolver {
    void showAndLoadInterstitial(int adType); // 1 = fill, 2 = bomb


}
