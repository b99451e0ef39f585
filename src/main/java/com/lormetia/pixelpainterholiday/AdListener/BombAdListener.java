/*
 * Receives rewarded-video callbacks for the bomb ad and logs each one under the tag
 * "AndroidLauncher" with a "bombRewardedAd:" prefix. Only onRewarded acts on the game: it passes
 * the reward amount to game.getBombReward, while every other callback just logs.
 */
package com.lormetia.pixelpainterholiday.AdListener;

import com.badlogic.gdx.Gdx;
import com.lormetia.pixelpainterholiday.AndroidLauncher;
import com.lormetia.pixelpainterholiday.PixelPainterGame;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class BombAdListener implements RewardedVideoAdListener {

    PixelPainterGame game;
    AndroidLauncher launcher;
    /**
     * Keeps the launcher and game given by the caller. The game must be set before a reward
     * arrives, since onRewarded calls it.
     */
    public BombAdListener(AndroidLauncher launcher, PixelPainterGame game) {
        this.launcher = launcher;
        this.game = game;
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoStarted");
    }

    /**
     * Closing the ad grants nothing by itself; in this listener the game hears of a reward only
     * through onRewarded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoAdClosed");

    }

    /**
     * Grants the bomb reward: the amount from the RewardItem is logged, then handed unchanged to
     * the game.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewarded:"+rewardItem.getAmount());
        game.getBombReward(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Gdx.app.log("AndroidLauncher","bombRewardedAd:onRewardedVideoCompleted");
    }
}
