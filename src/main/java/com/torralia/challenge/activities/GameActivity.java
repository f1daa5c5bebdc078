/*
 * Runs the game screen. It builds the board from the level number and challenge carried in the
 * launching intent, forwards the level buttons to the board, and updates the title, score, moves
 * and pipe labels through public setters. Sound and vibration choices are read from and written to
 * Prefs, and each toggle is also pushed to the board, and for sound to the back-button player. A
 * banner, two interstitials and a rewarded ad are set up in onCreate, while onStart shows or hides
 * the banner and requests interstitials based on network state. The media player exists from
 * onCreate until it is released in onDestroy.
 */
package com.torralia.challenge.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torralia.challenge.R;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.util.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GameActivity extends Activity implements ResultCallback, RewardedVideoAdListener {

	/**
	 * The custom view from the layout; level navigation, sound and vibration changes are all
	 * forwarded to it.
	 */
	private GameBoard board;
	public Button nextLevelButton;
	public Button previousLevelButton;
	private Button settingsButton;
	private PopupWindow settingsPopup;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private InterstitialAd secondInterstitialAd;
	private RewardedVideoAd rewardedAd;
	/**
	 * Each of the three wait methods assigns its new timer to this one field.
	 */
	private CountDownTimer timer;
	private TextView pipeText;
	private TextView movesText;
	private TextView highscoreText;
	/**
	 * Played on the back button; its volume follows the sound preference (0 mutes, 1 is full).
	 */
	private MediaPlayer backSound;

	private void loadRewardedAd() {
		// A new rewarded request is made only when a() returns false; this runs from onCreate and
		// from this activity's d() callback.
		if (!rewardedAd.a()) {
			rewardedAd.loadAd(getString(R.string.rewarded_ad_unit), new AdRequest.Builder().build());
		}
	}

	/**
	 * Builds a new popup on every call and stores it in settingsPopup, so each listener dismisses
	 * the popup that is showing; the caller is responsible for displaying it.
	 */
	public PopupWindow createSettingsPopup(Context context) {

		settingsPopup = new PopupWindow(context);

		// inflate layout
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.settings_dialog, null);

		// rate us option
		TextView rateUs = (TextView) layout.findViewById(R.id.stt_rateApp);
		rateUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsPopup.dismiss();
				MyApplication.getInstance().sendEvent("Click", "Rate us", "Game screen");
				try {
					// startActivity throws when no app handles the market: scheme, and the catch
					// then opens the same listing as a web URL.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.appId))));
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.appId))));
				}
			}
		});

		// share option
		TextView shareApp = (TextView) layout.findViewById(R.id.stt_share);
		shareApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsPopup.dismiss();
				MyApplication.getInstance().sendEvent("Click", "Share", "Game screen");
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareAppMsg));
				share.setType("text/plain");
				startActivity(share);
			}
		});

		// sound setting
		TextView soundOption = (TextView) layout.findViewById(R.id.stt_sound);

		// The icon reflects the preference at build time; since the popup is rebuilt on each
		// settings press, it matches the current value when shown.
		if (Prefs.isSoundEnabled(context)) {
			soundOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_on, 0, 0, 0);
		} else {
			soundOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_volume_off, 0, 0, 0);
		}

		soundOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				settingsPopup.dismiss();
				// Reads the current value and writes its opposite, keeping Prefs, the board and
				// backSound in step. If sound was on, all three are turned off and the volume is
				// set to 0,0.
				if (Prefs.isSoundEnabled(context)) {
					MyApplication.getInstance().sendEvent("Click", "Sound off", "Game screen");
					Prefs.setSoundEnabled(false, context);
					board.setSoundOnOff(false);
					backSound.setVolume(0, 0);
				} else {
					MyApplication.getInstance().sendEvent("Click", "Sound on", "Game screen");
					Prefs.setSoundEnabled(true, context);
					board.setSoundOnOff(true);
					backSound.setVolume(1, 1);
				}
			}
		});

		// vibration setting
		TextView vibrationOption = (TextView) layout.findViewById(R.id.stt_vibrate);

		if (Prefs.isVibrationEnabled(context)) {
			vibrationOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibration_on, 0, 0, 0);
		} else {
			vibrationOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibration_off, 0, 0, 0);
		}

		vibrationOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				settingsPopup.dismiss();
				// Same toggle pattern as sound, but only Prefs and the board are changed.
				if (Prefs.isVibrationEnabled(context)) {
					MyApplication.getInstance().sendEvent("Click", "Vibration off", "Game screen");
					Prefs.setVibrationEnabled(false, context);
					board.setVibrationOnOff(false);
				} else {
					MyApplication.getInstance().sendEvent("Click", "Vibration on", "Game screen");
					Prefs.setVibrationEnabled(true, context);
					board.setVibrationOnOff(true);
				}
			}
		});

		// display the popup window
		settingsPopup.setFocusable(true);
		settingsPopup.setWidth(LayoutParams.WRAP_CONTENT);
		settingsPopup.setHeight(LayoutParams.WRAP_CONTENT);
		settingsPopup.setContentView(layout);

		return settingsPopup;
	}

	@Override
	public void a() {

	}

	@Override
	public void onRewarded(RewardItem reward) {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int error) {

	}

	@Override
	public void onResult(String msg) {
		((TextView) findViewById(R.id.game_level_title)).setText(msg);
	}

	@Override
	public void b() {

	}

	public void setHighscoreText(String msg) {
		highscoreText.setText(msg);
	}

	public void backButtonPressed(View v) {
		// One handler serves both the back and settings buttons, told apart by id; views that are
		// not Buttons are ignored.
		if (v instanceof Button) {
			if (v.getId() == R.id.game_back_button) {
				// The sound is started before finish(), so playback can begin while the screen
				// closes.
				backSound.start();
				finish();
				// Called right after finish() so the slide animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else if (v.getId() == R.id.game_settings) {
				PopupWindow pop = createSettingsPopup(this);
				pop.showAsDropDown(settingsButton, 0, 0);
			}
		}
	}

	@Override
	public void c() {

	}

	public void setMovesText(String msg) {
		// Adds a fixed prefix, e.g. setMovesText("12") shows "Moves : 12".
		movesText.setText("Moves : " + msg);
	}

	@Override
	public void d() {
		loadRewardedAd();
	}

	public void setPipeText(String msg) {
		pipeText.setText("Pipe : " + msg);
	}

	@Override
	public void e() {

	}

	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public void loadSecondInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		secondInterstitialAd.loadAd(adRequest);
	}

	public void waitForInterstitialAd() {
		// onFinish runs about 100 ms after start, and the 50 ms ticks do nothing. The ad's b() is
		// called only if a() is true at that moment; otherwise nothing happens and there is no
		// retry.
		timer = new CountDownTimer(100, 50) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if ((null != interstitialAd) && (interstitialAd.a())) {
					interstitialAd.b();
				}
			}
		};
		timer.start();
	}

	public void waitForSecondInterstitialAd() {
		timer = new CountDownTimer(100, 50) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if ((null != secondInterstitialAd) && (secondInterstitialAd.a())) {
					secondInterstitialAd.b();
				}
			}
		};
		timer.start();
	}

	public void waitForRewardedAd() {
		timer = new CountDownTimer(100, 50) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				// No null check here, since rewardedAd is assigned in onCreate before any of these
				// methods can run.
				if (rewardedAd.a()) {
					rewardedAd.b();
				}
			}
		};
		timer.start();
	}

	public void nextLevelPressed(View view) {
		board.nextLevel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_layout);

		// Set up ad framework
		MobileAds.initialize(this, getString(R.string.ad_app_id));

		// Initialization comes first, then the listener is attached before the first load so its
		// callbacks are not missed.
		rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedAd.setRewardedVideoAdListener(GameActivity.this);
		loadRewardedAd();

		nextLevelButton = (Button) findViewById(R.id.game_next_level);
		previousLevelButton = (Button) findViewById(R.id.game_previous_level);
		settingsButton = (Button) findViewById(R.id.game_settings);
		adView = (AdView) findViewById(R.id.adViewGame);
		pipeText = (TextView) findViewById(R.id.pipe);
		movesText = (TextView) findViewById(R.id.moves);
		highscoreText = (TextView) findViewById(R.id.game_highscore);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		backSound = MediaPlayer.create(this, R.raw.back);

		Intent intent = getIntent();
		// Defaults to level 1 when the extra is absent. getSerializableExtra returns null when
		// CHALLENGE_EXTRA is missing, and that null is passed to the board as is.
		int levelNumber = intent.getIntExtra("LEVEL_NUMBER_EXTRA", 1);
		Challenge challenge = (Challenge) intent.getSerializableExtra("CHALLENGE_EXTRA");

		// setContentView above must have run for this lookup and the others to find their views.
		board = (GameBoard) findViewById(R.id.board);
		board.loadLevel(challenge, levelNumber);
		board.setColor(Color.GREEN);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
				super.a();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Called when an ad request failed.
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void b() {
				super.b();
			}

			@Override
			public void c() {
				super.c();
				// Whenever this listener's c() fires, a new request is issued on the same
				// interstitial object.
				loadInterstitialAd();
			}

			@Override
			public void d() {
				super.d();
			}
		});

		secondInterstitialAd = new InterstitialAd(this);
		secondInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit2));
		secondInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
				super.a();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Called when an ad request failed.
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void b() {
				super.b();
			}

			@Override
			public void c() {
				super.c();
				// Same reload rule as the first interstitial, on the second ad unit.
				loadSecondInterstitialAd();
			}

			@Override
			public void d() {
				super.d();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to the rewarded ad object, paired with the b(this) call in onResume.
		rewardedAd.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		rewardedAd.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start. When offline, the banner is hidden and no interstitials are
		// requested; when online, the banner is shown and both interstitials are requested again.
		if (!Prefs.isNetworkConnected(GameActivity.this)) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} else {
			if (adView != null) {
				adView.setVisibility(View.VISIBLE);
			}
			loadInterstitialAd();
			loadSecondInterstitialAd();
		}

		// Volume is applied here and again by the settings toggle.
		if (Prefs.isSoundEnabled(GameActivity.this)) {
			backSound.setVolume(1, 1);
		} else {
			backSound.setVolume(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used, so nothing may touch backSound once the
		// activity is destroyed.
		backSound.release();
	}

	public void previousLevelPressed(View view) {
		board.previousLevel();
	}

	public void resetPressed(View view) {
		board.resetLevel();
	}

}
