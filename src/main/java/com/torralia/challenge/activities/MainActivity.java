/*
 * The main menu. It holds a background music player whose volume follows the sound preference and
 * routes taps to the packs screen, the sound and vibration toggles, the store page and a share
 * sheet. The sound and vibration icons are refreshed from Prefs on resume and after each toggle.
 * The player is created in onCreate and released in onDestroy.
 */
package com.torralia.challenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torralia.challenge.R;
import com.torralia.challenge.util.Prefs;
import com.torralia.challenge.util.RateDialog;

public class MainActivity extends Activity {

	private MediaPlayer backgroundMusic;
	private boolean started=false;


	/**
	 * Syncs the sound icon with the stored preference.
	 */
	private void updateSoundIcon() {
		if (Prefs.isSoundEnabled(this)) {
			((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_volume_on);
		} else {
			((ImageView) findViewById(R.id.main_sound)).setImageResource(R.drawable.ic_volume_off);
		}
	}
	private void updateVibrationIcon() {
		if (Prefs.isVibrationEnabled(this)) {
			((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibration_on);
		} else {
			((ImageView) findViewById(R.id.main_vibration)).setImageResource(R.drawable.ic_vibration_off);
		}
	}

	/**
	 * Shared click handler for the menu views, dispatched on the view id. Volume is reapplied from
	 * Prefs before the switch, so it reflects the setting as it was before this tap's toggle.
	 */
	public void buttonPressed(View view) 
	{
		if(Prefs.isSoundEnabled(this)){
			backgroundMusic.setVolume(1,1);
		}
		else{	
			backgroundMusic.setVolume(0,0);
		}
		switch (view.getId()) 
		{
			case R.id.playButton:
				startActivity(new Intent(this, PacksActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.main_sound:
				// Flips the stored preference and logs the new state.
				if (Prefs.isSoundEnabled(this)) 
				{
					MyApplication.getInstance().sendEvent("Click", "Sound off", "Main screen");
					Prefs.setSoundEnabled(false, this);
				} 
				else 
				{
					MyApplication.getInstance().sendEvent("Click", "Sound on", "Main screen");
					Prefs.setSoundEnabled(true, this);
				}
				updateSoundIcon();
				break;
			case R.id.main_vibration:
				if (Prefs.isVibrationEnabled(this)) 
				{
					MyApplication.getInstance().sendEvent("Click", "Vibration off", "Main screen");
					Prefs.setVibrationEnabled(false, this);
				} 
				else 
				{
					MyApplication.getInstance().sendEvent("Click", "Vibration on", "Main screen");
					Prefs.setVibrationEnabled(true, this);
				}
				updateVibrationIcon();
				break;
			case R.id.main_rateUs:
				MyApplication.getInstance().sendEvent("Click", "Rate us", "Main screen");
				// The market scheme needs a store app to handle it. If starting that activity
				// throws, the web store address is opened instead.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.appId))));
				}
				catch(Exception e) 
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.appId))));
				}
				break;
			case R.id.main_share:
				MyApplication.getInstance().sendEvent("Click", "Share", "Main screen");
				// A plain-text send intent carries the share message, and the system chooses which
				// app receives it.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareAppMsg));
				
				intent.setType("text/plain");
				startActivity(intent);
				break;
		}
	}


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 					//FLAG for Full Screen without title bar
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		backgroundMusic=MediaPlayer.create(this,R.raw.back);
		RateDialog.onAppLaunch(MainActivity.this);
		setContentView(R.layout.main);

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released once, when the activity is destroyed.
		backgroundMusic.release();         //release the media player after use
	}

	@Override
	protected void onResume()                   //set the background sound volume according to the sound preference
	{
		super.onResume();                      
		// MediaPlayer.create returns null when it cannot create a player, hence the check.
		if(backgroundMusic!=null)
		{
			if(Prefs.isSoundEnabled(this))
			{
				backgroundMusic.setVolume(1,1);
			}
			else
			{
				backgroundMusic.setVolume(0,0);
			}
		}
		updateSoundIcon();
		updateVibrationIcon();
	}
}
