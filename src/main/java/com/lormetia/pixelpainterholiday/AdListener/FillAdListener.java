/*
 * Receives rewarded-video callbacks for the fill ad and logs each one under the tag
 * "AndroidLauncher" with a "fillRewardedAd:" prefix. Only onRewarded acts on the game: it passes
 * the reward amount to game.getFillReward, while every other callback just logs.
 */
package com.lormetia.pixelpainterholiday.AdListener;

import com.badlogic.gdx.Gdx;
import com.lormetia.pixelpainterholiday.AndroidLauncher;
import com.lormetia.pixelpainterholiday.PixelPainterGame;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class FillAdListener implements RewardedVideoAdListener {

    PixelPainterGame game;
    AndroidLauncher launcher;
    /**
     * Keeps the launcher and game given by the caller. The game must be set before a reward
     * arrives, since onRewarded calls it.
     */
    public FillAdListener(AndroidLauncher launcher, PixelPainterGame game) {
        this.launcher = launcher;
        this.game = game;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoStarted");
    }

    /**
     * Closing the ad grants nothing by itself; in this listener the game hears of a reward only
     * through onRewarded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoAdClosed");

    }

    /**
     * Grants the fill reward: the amount from the RewardItem is logged, then handed unchanged to
     * the game.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewarded:"+rewardItem.getAmount());
        game.getFillReward(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Gdx.app.log("AndroidLauncher","fillRewardedAd:onRewardedVideoCompleted");
    }
}
