/*
 * Checks the game screen's controls: reset, next and previous puzzle, the back button, the dialog
 * when next is pressed on the last puzzle of a pack, and the settings popup with its sound,
 * vibration and share entries. Each test opens the screen through game() and works on the views by
 * id or through the activity's level buttons.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;

import com.torralia.challenge.activities.GameActivity;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Flow;
import com.torralia.challenge.util.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class GameControlsTest extends AppTestBase {

    /**
     * Each call clicks the settings button and returns the newest popup, so every toggle below
     * opens the popup again before clicking.
     */
    private static PopupWindow settings(GameActivity game) {
        game.findViewById(R.id.game_settings).performClick();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void resetEmptiesThePipesAndTheMoves() {
        GameActivity game = game(0, 1);
        // One partial pipe from (2, 0) over three cells and one from (2, 3) over two, so there is
        // something for reset to clear.
        draw(game, 5, 2, 0, 2, 1, 3, 1);
        draw(game, 5, 2, 3, 1, 3);

        game.findViewById(R.id.game_reset).performClick();

        // The flows are read from the challenge serialized in the intent; a path is null until its
        // flow is first touched, so both null and empty count as reset.
        for (Flow flow : ((Challenge) game.getIntent().getSerializableExtra("CHALLENGE_EXTRA")).getPuzzles().get(0).getFlows()) {
            assertTrue(flow.getPath() == null || flow.getPath().isEmpty());
        }
        assertEquals("Moves : 0", text(game, R.id.moves));
    }

    @Test
    public void nextAndPreviousMoveBetweenPuzzlesAndBackFinishes() {
        // Stores a best of 4 moves for puzzle 1 before the screen opens.
        new PackScorer(app()).setBestMoves("5x5 Pack", "5x5 Pack", 1, 4);
        GameActivity game = game(0, 1);
        assertFalse(game.previousLevelButton.isEnabled());

        game.nextLevelButton.performClick();
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_level_title));
        assertTrue(game.previousLevelButton.isEnabled());

        game.previousLevelButton.performClick();
        // The test expects the title to read puzzle 1 after both presses, the second one made on
        // the first puzzle.
        game.previousLevelButton.performClick();
        assertEquals("Puzzle 1 - 5x5", text(game, R.id.game_level_title));

        game.findViewById(R.id.game_back_button).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void nextOnTheLastPuzzleCompletesThePack() {
        // Pack index 2 at level 30, the last puzzle; pressing next there is expected to show a
        // dialog rather than a new puzzle.
        GameActivity game = game(2, 30);
        game.nextLevelButton.performClick();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so the work posted by the click is done before
        // the finishing check.
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void settingsPopupFlipsSoundAndVibrationAndShares() {
        GameActivity game = game(0, 1);

        // The asserts expect one click each to turn sound off and vibration on.
        settings(game).getContentView().findViewById(R.id.stt_sound).performClick();
        assertFalse(Prefs.isSoundEnabled(game));
        settings(game).getContentView().findViewById(R.id.stt_vibrate).performClick();
        assertTrue(Prefs.isVibrationEnabled(game));

        settings(game).getContentView().findViewById(R.id.stt_share).performClick();
        // Share is expected to start an ACTION_SEND intent whose text is the shareAppMsg string.
        Intent share = nextStarted(game);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(game.getString(R.string.shareAppMsg), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
