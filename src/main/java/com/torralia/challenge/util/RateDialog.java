/*
 * Decides on each app launch whether to show a rating prompt, and builds that dialog. onAppLaunch
 * counts launches and records the first launch time in the apprater preferences. Once at least
 * three launches and three days have passed, it calls showDialog and hands over its own editor.
 * Each button reports a click event through MyApplication, and only the decline button makes later
 * launches return early.
 */
package com.torralia.challenge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torralia.challenge.R;
import com.torralia.challenge.activities.MyApplication;

public class RateDialog {

    public static void onAppLaunch(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        // Once the prompt is declined, the launch counter and first-launch time are no longer
        // updated.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        final SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so this launch's time becomes the first
        // launch.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Wait at least 3 days before opening
        if (launchCount >= 3) {
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which is three days and fits in an int.
            if (System.currentTimeMillis() >= dateFirstLaunch + (3 * 24 * 60 * 60 * 1000)) {
                // The dialog appears on every qualifying launch until it is declined; remind-later
                // changes nothing stored.
                showDialog(context, editor);
            }
        }

        // commit runs once showDialog returns, so the new counter is saved while the dialog is
        // still open.
        editor.commit();
    }

    public static void showDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button rateButton = (Button)dialog.findViewById(R.id.dlg_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send click
                MyApplication.getInstance().sendEvent("Click", "Rate Us Dialog", "Rate");

                try {
                    // The store app link is tried first; if starting it throws, the web store page
                    // is opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torralia.challenge")));
                }
                catch (Exception e){
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torralia.challenge")));
                }

                dialog.dismiss();
            }
        });
        Button remindButton = (Button)dialog.findViewById(R.id.dlg_remind);
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send click
                MyApplication.getInstance().sendEvent("Click", "Rate Us Dialog", "Remind me later");
                dialog.dismiss();
            }
        });
        Button noThanksButton = (Button)dialog.findViewById(R.id.dlg_no_thanks);
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send click
                MyApplication.getInstance().sendEvent("Click", "Rate Us Dialog", "Don't show again");

                if (editor != null) {
                    // This commits on its own because the click comes after onAppLaunch has
                    // already committed the same editor.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
