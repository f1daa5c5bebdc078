/*
 * Gives the screen tests a shared base: before each test it resets host state through
 * AppStart.prepareHost, then offers static helpers that start activities, read texts and started
 * intents, load packs, open the game on a level and drag a finger across the board. Tests call
 * game() to build the same extras that level selection puts in its intent, then draw() to feed
 * touch sequences; the helpers keep no state of their own, so tests may call them in any order.
 */
package com.torralia.challenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torralia.challenge.activities.GameActivity;
import com.torralia.challenge.loader.PackLoader;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.packs.PackInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Host setup before the app starts, and the steps the screens' tests share. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    /**
     * Runs before every test of every subclass, so each one starts with the media provider set and
     * the analytics instance and ad counter reset.
     */
    @Before
    public void prepareHost() {
        AppStart.prepareHost();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start, post-create and resume, so the returned
     * activity is already on screen.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue; each call consumes one, so a second
     * call returns the start after it.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the pack list again on each call; the index follows the order of that list.
     */
    static PackInfo pack(int index) {
        return PackLoader.loadPacks(app()).get(index);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The game screen on a level, with the intent that level selection builds. */
    static GameActivity game(int packIndex, int level) {
        // Only the first challenge of the pack is used, and the level number goes in as
        // LEVEL_NUMBER_EXTRA.
        Challenge challenge = PackLoader.loadChallenges(app(), pack(packIndex)).get(0);
        Intent intent = new Intent(app(), GameActivity.class);
        intent.putExtra("LEVEL_NUMBER_EXTRA", level);
        intent.putExtra("CHALLENGE_EXTRA", challenge);
        return start(GameActivity.class, intent);
    }

    /** Drags a finger over the board through the given cells (column, row pairs). */
    static void draw(Activity game, int size, int... cells) {
        View board = game.findViewById(R.id.board);
        // Cell size is the board width less two pixels, split evenly with integer division; for
        // example a 502-pixel board of size 5 gives 100-pixel cells, and cell (2, 1) is touched at
        // (250, 150), its centre.
        int cell = (board.getWidth() - 2) / size;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // The first pair is sent as a press and every later pair as a move, all with one time
            // stamp; no up event is sent.
            board.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, cells[i] * cell + cell / 2f, cells[i + 1] * cell + cell / 2f, 0));
        }
    }
}
