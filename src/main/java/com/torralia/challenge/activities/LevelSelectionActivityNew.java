/*
 * A fullscreen screen that loads the challenges of the pack passed in the launching intent and
 * registers each puzzle with PackScorer. The puzzles are then shown in a ViewPager whose pages
 * overlap their neighbours. The loaded challenges are kept in the public static packs list, and an
 * interstitial ad is requested once the pager is set up.
 */
package com.torralia.challenge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torralia.challenge.R;
import com.torralia.challenge.loader.PackLoader;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Puzzle;
import com.torralia.challenge.packs.PackInfo;
import com.torralia.challenge.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class LevelSelectionActivityNew extends FragmentActivity {

	/**
	 * Replaced with a freshly loaded list on each onCreate.
	 */
	public static ArrayList<Challenge> packs;
	public ViewPager pager;
	public LevelPagerAdapter pagerAdapter;
	private InterstitialAd interstitialAd;
	/**
	 * Creates the interstitial ad with the unit id from resources, starts loading it with a
	 * default request, and attaches a listener.
	 */
	private void setupInterstitialAd() 
	{

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));

		interstitialAd.loadAd(new AdRequest.Builder().build());

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void a() {
				super.a();
				interstitialAd.b();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void b() {
				super.b();
			}

			@Override
			public void c() {
				super.c();
			}

			@Override
			public void d() {
				super.d();
			}

		});
	}

	public void backButtonPressed(View v){
		finish();
		// Slides back toward the left, reversing the forward transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		// Expects a serialized PackInfo under the PACK_EXTRA key.
		PackInfo pack = (PackInfo)intent.getSerializableExtra("PACK_EXTRA");

		packs = PackLoader.loadChallenges(this, pack);

		PackScorer scorer = new PackScorer(this);

		for (Challenge challenge: packs) {

			// Looks up the scorer's challenge id by pack and challenge name, then adds each puzzle
			// id under it with the flag false.
			long challengeId = scorer.getChallengeId(pack.getName(), challenge.getName());
			for (Puzzle puzzle: challenge.getPuzzles()) {

				scorer.addLevel((int)challengeId, puzzle.getId(), false);
			}
		}

		// The page count is the number of puzzles in the first challenge divided by 30, rounded
		// down. For example, 150 puzzles gives 5 pages and 45 gives 1.
		Prefs.pageCount = packs.get(0).getPuzzles().size()/30;

		// Inflate our UI from its XML layout description.
		setContentView(R.layout.activity_level_selection_temp);
		pager = (ViewPager)findViewById(R.id.myviewpager);

		pagerAdapter = new LevelPagerAdapter(this,getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pagerAdapter);
		pager.setCurrentItem(Prefs.startPage);
		// Keeps up to three pages on each side of the current one alive, so the overlapping
		// neighbours stay drawn.
		pager.setOffscreenPageLimit(3);
		// The page margin is minus half the screen width. For example, a 1080 px screen gives
		// -540.
		int displayWidth = Prefs.getScreenWidth(this);
		// A negative margin lets neighbouring pages overlap the current one
		pager.setPageMargin((int) (displayWidth * 0.5 - displayWidth));
		setupInterstitialAd();

	}

}
