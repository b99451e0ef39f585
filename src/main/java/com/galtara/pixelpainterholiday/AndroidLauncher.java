/*
 * Hosts the game in an Android activity and lays a banner ad over the game view in a full-screen
 * FrameLayout. It also implements ActionResolver, so game code can ask for interstitial ads
 * through showAndLoadInterstitial. That method records the reward type and, on the UI thread,
 * either shows a loaded interstitial or starts loading one. When a load finishes, the listener
 * calls the method again to show the ad and grants one fill or one bomb according to that type.
 * The activity lifecycle callbacks are passed on to the banner.
 */
package com.galtara.pixelpainterholiday;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galtara.pixelpainterholiday.helper.ActionResolver;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"; //BANNER ad
    private static final String AD_APP_ID = "YOUR_ADMOB_APP_ID"; //AdMob app id

    private static final String AD_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"; //INTERSTITIAL ad

    private static final String AD_FILL_REWARD_ID = "YOUR_FILL_REWARD_AD_UNIT_ID"; //FILL reward ad
    private static final String AD_BOMB_REWARD_ID = "YOUR_BOMB_REWARD_AD_UNIT_ID"; //BOMB reward ad

    private AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    private RewardedVideoAdListener fillAdListener, bombAdListener;
    private Context context;
    private PixelPainterGame pixelPainterGame;

    /**
     * Each showAndLoadInterstitial call sets this, and onAdLoaded reads it, so the reward follows
     * the latest request and not the one that began the load.
     */
    int rewardType = 0; //1 = fill, otherwise bombs

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Stored so that setupInterstitial can build the interstitial from it later in onCreate.
        context = getContext();
        // Ads are initialized before any ad view is created or loaded below.
        MobileAds.initialize(this, AD_APP_ID);

        // Android needs window features requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        frameLayout.setLayoutParams(params);

        // This assigns the adView field, which must happen before addView(adView) below or the
        // view added would be null.
        createAdView();

        // The game view is added first and the banner second, so the banner sits on top of the
        // game at the top centre.
        frameLayout.addView(createGameView(config));
        frameLayout.addView(adView);

        setContentView(frameLayout);

        // The banner is loaded only after it is part of the content view.
        startAdvertising(adView);

        // No interstitial is requested here; the first request comes from the first
        // showAndLoadInterstitial call.
        setupInterstitial();
    }

    private View createGameView(AndroidApplicationConfiguration cfg) {
        pixelPainterGame = new PixelPainterGame(this);
        // Passing this activity to the game gives game code its ActionResolver; initializeForView
        // returns the view that renders the game.
        View gameView = initializeForView(pixelPainterGame, cfg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        gameView.setLayoutParams(params);
        return gameView;
    }

    private AdView createAdView(){
        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width, and the layout params keep it at the top,
        // centred horizontally.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        adView.setLayoutParams(params);
        return adView;
    }
    private void startAdvertising(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Once loading has finished, isLoaded() is true, so this call shows the ad. The
                // reward is granted right away, not when the ad is closed.
                showAndLoadInterstitial(rewardType);
                if (rewardType == 1)
                    pixelPainterGame.getFillReward(1);
                else
                    pixelPainterGame.getBombReward(1);
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void showAndLoadInterstitial(int type) {
        rewardType = type;
        try {
            // The ad calls are posted to the Android UI thread. Any exception thrown while posting
            // is caught and dropped.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Example: the first call with type 1 finds nothing loaded and requests an ad;
                    // onAdLoaded then shows it and calls getFillReward(1).
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else {
                        AdRequest interstitialRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(interstitialRequest);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void onResume(){
        // The banner is resumed, paused and destroyed in step with the activity; the null checks
        // cover calls made before createAdView has run.
        super.onResume();
        if(adView != null)
            adView.resume();
    }

    public void onPause(){
        super.onPause();
        if(adView != null)
            adView.pause();
    }

    public void onDestroy(){
        super.onDestroy();
        if(adView != null)
            adView.destroy();
    }



}
