/*
 * Checks the main screen: the sound and vibration toggles with their icons, stored preferences and
 * first analytics event; the intents of the rate, share and play buttons; and when the rate dialog
 * appears, from the launch count and the first-launch time kept in the apprater preferences. Each
 * launch() builds a new MainActivity while preferences persist within the test, so launches add
 * up.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.torralia.challenge.activities.MainActivity;
import com.torralia.challenge.activities.PacksActivity;
import com.torralia.challenge.util.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {

    /**
     * The Play Store link for this package, which both rate actions are expected to open.
     */
    private static final String MARKET = "market://details?id=com.torralia.challenge";

    private static MainActivity launch() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    private static int icon(MainActivity main, int id) {
        // The drawable resource id the icon was created from, so icons compare by id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundAndVibrationFlipPreferenceIconAndTellAnalytics() {
        MainActivity main = launch();
        assertEquals(R.drawable.ic_volume_on, icon(main, R.id.main_sound));

        main.findViewById(R.id.main_sound).performClick();
        main.findViewById(R.id.main_vibration).performClick();

        assertFalse(Prefs.isSoundEnabled(main));
        assertTrue(Prefs.isVibrationEnabled(main));
        assertEquals(R.drawable.ic_volume_off, icon(main, R.id.main_sound));
        assertEquals(R.drawable.ic_vibration_on, icon(main, R.id.main_vibration));
        // The first Analytics log entry is expected to be the sound click, written as a map
        // string.
        assertEquals("{category=Click, action=Sound off, label=Main screen}",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void rateShareAndPlayStartTheirScreens() {
        MainActivity main = launch();

        main.findViewById(R.id.main_rateUs).performClick();
        assertEquals(MARKET, nextStarted(main).getDataString());

        main.findViewById(R.id.main_share).performClick();
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.playButton).performClick();
        assertEquals(PacksActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void rateDialogComesAtThirdLaunchUntilDeclined() {
        // First launch.
        launch();
        // The first launch was three days ago.
        app().getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        // Second launch with the moved-back date still shows no dialog.
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Third launch is expected to show the dialog, and its rate button to open the store link.
        MainActivity third = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dlg_rate).performClick();
        assertEquals(MARKET, nextStarted(third).getDataString());

        // A fourth launch shows it again and no thanks is pressed; a fifth launch adds none,
        // leaving two shown dialogs.
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_no_thanks).performClick();
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateDialogWaitsThreeDaysFromFirstLaunch() {
        // Three launches with the first-launch date left as it is show no dialog.
        launch();
        launch();
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
