/*
 * Drives the level selection screen for the first three packs: the number and labels of its pager
 * pages, which level buttons are enabled from stored progress, the page scaling during a swipe,
 * the blur argument of the centre page, the release of the page media players, and the game intent
 * that a level tap sends. Each screen starts with the intent the packs list builds, and the main
 * looper is idled so the pager's fragments exist before pages are looked up by tag.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torralia.challenge.activities.GameActivity;
import com.torralia.challenge.activities.LevelSelectionActivityNew;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Challenge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;

public class LevelSelectionTest extends AppTestBase {

    /** The intent that the packs list builds for a pack. */
    private static Intent levels(int packIndex) {
        // The PackInfo goes in serialized under PACK_EXTRA.
        Intent intent = new Intent(app(), LevelSelectionActivityNew.class);
        intent.putExtra("PACK_EXTRA", pack(packIndex));
        return intent;
    }

    private static LevelSelectionActivityNew open(int packIndex) {
        LevelSelectionActivityNew selection = start(LevelSelectionActivityNew.class, levels(packIndex));
        // Runs pending main looper work so the page fragments are built before any lookup.
        ShadowLooper.idleMainLooper();
        return selection;
    }

    private static View page(LevelSelectionActivityNew selection, int position) {
        // Finds a page fragment by the tag form android:switcher:<pager id>:<position>; when no
        // fragment has that tag the lookup returns null and getView() throws.
        return selection.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + position).getView();
    }

    private static View button(LevelSelectionActivityNew selection, int position, int id) {
        return page(selection, position).findViewById(id);
    }

    @Test
    public void pagesHoldThirtyLevelsEach() {
        LevelSelectionActivityNew selection = open(0);

        // Sixty levels at thirty per page give two pages: the first page's last button reads 30
        // and the second page's first reads 31.
        assertEquals(2, selection.pagerAdapter.getCount());
        assertEquals("30", ((TextView) button(selection, 0, R.id.btn30)).getText().toString());
        assertEquals("31", ((TextView) button(selection, 1, R.id.btn1)).getText().toString());
        assertEquals("5x5 Pack (31-60)",
                ((TextView) page(selection, 1).findViewById(R.id.levelLable)).getText().toString());
        // The second log entry under the Ads tag is expected to report an interstitial.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.startsWith("interstitial shown"));
    }

    @Test
    public void levelsUnlockAsTheyAreWon() {
        // Button 30 of the second page is level 60 of the 5x5 pack, expected enabled with no
        // progress stored.
        assertTrue(button(open(0), 1, R.id.btn30).isEnabled());
        LevelSelectionActivityNew sixes = open(1);
        // With nothing completed in the 6x6 pack only its level 1 is expected open; its level 2,
        // the second page's first level and the third pack's first level are shut.
        assertTrue(button(sixes, 0, R.id.btn1).isEnabled());
        assertFalse(button(sixes, 0, R.id.btn2).isEnabled());
        assertFalse(button(sixes, 1, R.id.btn1).isEnabled());
        assertFalse(button(open(2), 0, R.id.btn1).isEnabled());

        // Completing 6x6 level 1 is expected to open level 2 but not level 3, plus the second
        // page's first level and the first level of the next pack.
        new PackScorer(app()).setCompleted("6x6 Pack", "6x6 Pack", 1, true);

        // A new screen is opened so its buttons are built from the progress now stored.
        sixes = open(1);
        assertTrue(button(sixes, 0, R.id.btn2).isEnabled());
        assertFalse(button(sixes, 0, R.id.btn3).isEnabled());
        assertTrue(button(sixes, 1, R.id.btn1).isEnabled());
        assertTrue(button(open(2), 0, R.id.btn1).isEnabled());
    }

    @Test
    public void swipeShrinksTheCentrePageAndGrowsTheNext() {
        LevelSelectionActivityNew selection = open(0);
        View centre = page(selection, 0).findViewById(R.id.root);
        View next = page(selection, 1).findViewById(R.id.root);
        // Scale of the next page before the drag, to compare with after it.
        float nextScale = next.getScaleX();

        long time = SystemClock.uptimeMillis();
        // Press at x 250, then ten moves of 10 pixels left down to x 150, a 100-pixel drag with no
        // up event.
        selection.pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
        for (int x = 240; x >= 150; x -= 10) {
            selection.pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 200, 0));
        }

        // Mid-drag the centre page is expected smaller than full size and the next page larger
        // than before.
        assertTrue(centre.getScaleX() < 1f);
        assertTrue(next.getScaleX() > nextScale);
    }

    @Test
    public void centrePageBuiltAfterASidePageIsNotBlurred() {
        LevelSelectionActivityNew selection = open(0);

        // The IsBlured argument of the fragment for position 0 is expected false once the screen
        // has been shown.
        assertFalse(selection.pagerAdapter.getItem(0).getArguments().getBoolean("IsBlured"));
    }

    @Test
    public void leavingTheScreenReleasesThePagePlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Built by hand instead of through start() so the controller is kept for the lifecycle
        // calls below.
        ActivityController<LevelSelectionActivityNew> screen =
                Robolectric.buildActivity(LevelSelectionActivityNew.class, levels(0)).setup();
        ShadowLooper.idleMainLooper();

        // Takes the screen through pause, stop and destroy in the order Android does.
        screen.pause().stop().destroy();

        // Two players are expected, each in END, the state MediaPlayer enters after release().
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void tapOnOpenLevelStartsTheGame() {
        LevelSelectionActivityNew selection = open(0);
        // Button 3 on the first page of the 5x5 pack.
        button(selection, 0, R.id.btn3).performClick();

        Intent game = nextStarted(selection);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Level 3 is expected in the intent together with the challenge named after the pack.
        assertEquals(3, game.getIntExtra("LEVEL_NUMBER_EXTRA", 0));
        assertEquals("5x5 Pack", ((Challenge) game.getSerializableExtra("CHALLENGE_EXTRA")).getName());
    }
}
