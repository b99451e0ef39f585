/*
 * Platform hook that shows an ad chosen by an integer type.
 */
package com.galtara.pixelpainterholiday.helper;

public interface ActionResolver {
    void showAndLoadInterstitial(int adType);
}
