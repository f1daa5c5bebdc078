/*
 * Static helpers for settings and device queries: sound and vibration flags persisted in
 * SharedPreferences, a code-to-limit table, a network check and the screen width.
 */
package com.torralia.challenge.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class Prefs {
	public static int pageCount=2;
    public static int startPage=0;

    /**
     * Each flag is stored in its own preferences file, named the same as its key. apply writes in
     * the background, and the matching getter reads back the same file and key.
     */
    public static void setSoundEnabled(boolean checked, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("sound", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("sound", checked);
		editor.apply();
	}

	public static void setVibrationEnabled(boolean checked, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("vibration", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("vibration", checked);
		editor.apply();
	}

	/**
	 * When nothing has been stored, sound defaults to on and vibration to off.
	 */
	public static boolean isSoundEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("sound", 0);
		return prefs.getBoolean("sound", true);
	}

	public static boolean isVibrationEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("vibration", 0);
		return prefs.getBoolean("vibration", false);
	}


    /**
     * Codes 5 to 9 map to limits, where 5 gives 60 and 6 to 9 give 150; any other code returns -1.
     */
    public static int codeToLimit(int code) {
        int limit = -1;
        switch (code) {
            case 5: limit = 60;  break;
            case 6: limit = 150; break;
            case 7: limit = 150; break;
            case 8: limit = 150; break;
            case 9: limit = 150; break;
        }
        return limit;
    }
    
    /**
     * Returns true as soon as any reported network is in the CONNECTED state; a missing service or
     * a null network list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo ni : info) {
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static int getScreenWidth(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.widthPixels;
	}
}
