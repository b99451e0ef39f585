/*
 * Logs each rewarded-video lifecycle event for the fill ad under the "AndroidLauncher" tag. Only
 * onRewarded changes game state, passing the granted amount to the game's fill reward. The ad SDK
 * drives every call; the game and launcher references are set once at construction.
 */
package com.galtara.pixelpainterholiday.AdListener;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galtara.pixelpainterholiday.AndroidLauncher;
import com.galtara.pixelpainterholiday.PixelPainterGame;

public class FillAdListener implements RewardedVideoAdListener {
    AndroidLauncher launcher;
    PixelPainterGame game;

    public FillAdListener(AndroidLauncher launcher, PixelPainterGame game){
        this.launcher = launcher;
        this.game = game;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewarded:" + rewardItem.getAmount());
        // The amount comes straight from the reward item and is passed on unchecked; this is the
        // only callback here that acts on the game.
        game.getFillReward(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Gdx.app.log("AndroidLauncher", "fillRewardedAd:onRewardedVideoCompleted");
    }
}
