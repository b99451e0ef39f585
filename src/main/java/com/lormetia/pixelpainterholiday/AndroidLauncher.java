/*
 * Hosts the libGDX game inside an Android activity and implements ActionResolver, so game code can
 * request ads. onCreate builds a full-screen FrameLayout that holds the game view, lays an AdMob
 * banner over its top edge, requests the banner and prepares an interstitial. The game calls
 * showAndLoadInterstitial with a reward type. The listener set in setupInterstitial shows the ad
 * once it loads, then grants the game one fill or one bomb according to that type. The banner
 * follows the activity's resume, pause and destroy callbacks.
 */
package com.lormetia.pixelpainterholiday;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lormetia.pixelpainterholiday.helper.ActionResolver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AndroidLauncher extends AndroidApplication implements
		ActionResolver
{
	private static final String AD_APP_ID = "YOUR_ADMOB_APP_ID";
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String AD_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String AD_FILL_REWARD_ID = "YOUR_FILL_REWARD_AD_UNIT_ID";
	private static final String AD_BOMB_REWARD_ID = "YOUR_BOMB_REWARD_AD_UNIT_ID";
	
	private AdView adView;
	private Context context;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedAd;
	private RewardedVideoAdListener fillAdListener;
	private RewardedVideoAdListener bombAdListener;
	/**
	 * Reward type from the last showAndLoadInterstitial call: 1 means a fill and any other value a
	 * bomb. The interstitial listener reads it when an ad finishes loading.
	 */
	int rewardType = 0;
    private PixelPainterGame pixelPainterGame;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		context = getContext();
		
		MobileAds.initialize(this, AD_APP_ID);
		// Window features must be requested before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Create layout
		FrameLayout layout = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		// Create ad and game view
		AdView adView = createAdView();
		View gameView = createGameView(config);

		// Add ad and game view to layout
		layout.addView(gameView);
		// FrameLayout draws later children on top, so adding the banner after the game view
		// overlays it, pinned to the top centre.
		layout.addView(adView);

		// Hook it all up
		setContentView(layout);
		startAdvertising(adView);
		setupInterstitial();
		
	}

	private View createGameView(
			AndroidApplicationConfiguration cfg)
	{
		pixelPainterGame = new PixelPainterGame(this);
		View gameView = initializeForView(pixelPainterGame,
				cfg);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gameView.setLayoutParams(params);

		return gameView;
	}

	private AdView createAdView()
	{
		// Also stored in the field, which the lifecycle callbacks use to resume, pause and destroy
		// the banner.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		adView.setLayoutParams(params);
		return adView;
	}

	private void startAdvertising(AdView adView)
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void setupInterstitial(){
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(AD_INTERSTITIAL_ID);
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){
				// Once the ad has loaded, this call takes the isLoaded branch and shows it. The
				// reward is then granted at once, with rewardType choosing fill or bomb.
				showAndLoadInterstitial(rewardType);
				if (rewardType == 1) {
					pixelPainterGame.getFillReward(1);
				} else {
					pixelPainterGame.getBombReward(1);
				}
			}
			@Override
			public void onAdClosed(){}
		});
	}
	
	@Override
	public void showAndLoadInterstitial(final int type){
		// Stored before the hop to the UI thread so that onAdLoaded can read it when a requested
		// ad arrives later.
		rewardType = type;
		try{
			// Ad calls are posted to the Android UI thread because the game may call this from the
			// libGDX render thread.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// If no ad is ready, this only starts a request. The ad then appears, and the
					// reward is granted, through onAdLoaded.
					if (interstitialAd.isLoaded()){
						interstitialAd.show();
					} else {
						AdRequest interstitialRequest = new AdRequest.Builder().build();
						interstitialAd.loadAd(interstitialRequest);
					}
				}
			});
		}catch (Exception ex){}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (adView != null){ adView.resume(); }
	}
	@Override
	public void onPause(){
		super.onPause();
		if (adView != null){ adView.pause(); }
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (adView != null){ adView.destroy(); }
	}

	

}
