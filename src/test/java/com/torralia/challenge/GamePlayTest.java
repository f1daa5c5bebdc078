/*
 * Plays the first 5x5 puzzle with touch drags and checks what the game keeps and shows: a win
 * stores best moves and completion, the win dialog's three buttons, that only a lower count
 * replaces the best, that one empty cell blocks the win, how pipes meet endpoints and each other,
 * and which ad the log reports after a win for chosen Counter values. The four paths, one per
 * flow, each start at an endpoint of their flow and together cover the whole board.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.torralia.challenge.activities.GameActivity;
import com.torralia.challenge.data.PackScorer;
import com.torralia.challenge.model.Cell;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Flow;
import com.torralia.challenge.util.Counter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** 5x5 Pack, puzzle 1: flows (2 0 2 4), (2 3 1 4), (0 4 0 2), (0 1 3 3). */
public class GamePlayTest extends AppTestBase {

    /**
     * Column, row pairs: 11 cells from (2, 0) round the right side of the board to (2, 4).
     */
    private static final int[] FIRST = {2, 0, 2, 1, 3, 1, 3, 0, 4, 0, 4, 1, 4, 2, 4, 3, 4, 4, 3, 4, 2, 4};
    private static final int[] SECOND = {2, 3, 1, 3, 1, 4};
    private static final int[] THIRD = {0, 4, 0, 3, 0, 2};
    /**
     * The four paths cover 11 + 3 + 3 + 8 = 25 cells, every cell of the 5x5 board.
     */
    private static final int[] FOURTH = {0, 1, 0, 0, 1, 0, 1, 1, 1, 2, 2, 2, 3, 2, 3, 3};

    /** Draws the solution, with extraTaps touches on the first endpoint before it. */
    private static Dialog win(GameActivity game, int extraTaps) {
        // Each extra tap is a one-cell drag on the first flow's start; the tests expect one such
        // tap to add a move, so a win with one tap counts 5 moves instead of 4.
        for (int i = 0; i < extraTaps; i++) {
            draw(game, 5, 2, 0);
        }
        for (int[] flow : new int[][] {FIRST, SECOND, THIRD, FOURTH}) {
            draw(game, 5, flow);
        }
        // The newest dialog shown, which the tests treat as the win dialog; null when no dialog
        // has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private static List<Flow> flows(GameActivity game) {
        return ((Challenge) game.getIntent().getSerializableExtra("CHALLENGE_EXTRA")).getPuzzles().get(0).getFlows();
    }

    /**
     * Each call asks a new scorer, which queries the database for the stored best.
     */
    private static int best() {
        return new PackScorer(app()).getBestMoves("5x5 Pack", "5x5 Pack", 1);
    }

    @Test
    public void winningStoresProgressAndTheDialogLeadsOn() {
        GameActivity game = game(0, 1);
        Dialog won = win(game, 0);

        assertTrue(won.isShowing());
        // Four drags, one per flow, are expected to be stored as 4 moves.
        assertEquals(4, best());
        assertTrue(new PackScorer(app()).isUnlocked("5x5 Pack", "5x5 Pack", 1));

        // Play again is expected to keep the puzzle and show the stored best on screen.
        won.findViewById(R.id.level_again).performClick();
        assertEquals("Best moves : 4", text(game, R.id.game_highscore));
        assertTrue(game.nextLevelButton.isEnabled());

        // A second win on the same puzzle, then the dialog's next button is expected to go to
        // puzzle 2.
        win(game, 0).findViewById(R.id.next_level).performClick();
        assertEquals("Puzzle 2 - 5x5", text(game, R.id.game_level_title));

        game.findViewById(R.id.game_previous_level).performClick();
        // Back on puzzle 1, a third win, then back to menu is expected to finish the screen.
        win(game, 0).findViewById(R.id.back_to_menu).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aNewBestIsStoredOnlyWhenLower() {
        GameActivity game = game(0, 1);
        // Best goes 5 after the first win, drops to 4 after a win in 4, and stays 4 after a later
        // win in 5.
        win(game, 1).findViewById(R.id.level_again).performClick();
        assertEquals(5, best());
        win(game, 0).findViewById(R.id.level_again).performClick();
        assertEquals(4, best());
        win(game, 1);
        assertEquals(4, best());
    }

    @Test
    public void everyFlowJoinedWithACellEmptyDoesNotWin() {
        GameActivity game = game(0, 1);
        // Joins the first flow the short way along the top and right, leaving (2, 1) and (3, 1)
        // empty while every flow still ends joined.
        draw(game, 5, 2, 0, 3, 0, 4, 0, 4, 1, 4, 2, 4, 3, 4, 4, 3, 4, 2, 4);
        draw(game, 5, SECOND);
        draw(game, 5, THIRD);
        draw(game, 5, FOURTH);

        assertNull(ShadowDialog.getLatestDialog());
        // The toast text is checked word for word as the game shows it.
        assertEquals("Fill the pipe to completed the level", ShadowToast.getTextOfLatestToast());
        assertFalse(new PackScorer(app()).isUnlocked("5x5 Pack", "5x5 Pack", 1));
    }

    @Test
    public void pipesStopAtOtherEndpointsAndCutCrossedPipes() {
        GameActivity game = game(0, 1);
        // From endpoint (2, 3) toward (2, 4), an endpoint of the first flow; the drawn path is
        // expected not to take that cell.
        draw(game, 5, 2, 3, 2, 4);
        assertFalse(flows(game).get(1).getPath().contains(new Cell(2, 4)));

        // The first flow holds (2, 0), (2, 1), (3, 1); the next drag takes the fourth flow through
        // (2, 1), after which the first flow is expected to keep only its start and the fourth
        // flow to hold (2, 1).
        draw(game, 5, 2, 0, 2, 1, 3, 1);
        draw(game, 5, 0, 1, 0, 0, 1, 0, 1, 1, 2, 1);
        assertEquals(1, flows(game).get(0).getPath().size());
        assertTrue(flows(game).get(3).getPath().contains(new Cell(2, 1)));
    }

    @Test
    public void adsBetweenLevels() {
        GameActivity game = game(0, 1);
        String[] expected = {
                "interstitial shown: " + game.getString(R.string.interstial_ad_unit2),
                "interstitial shown: " + game.getString(R.string.interstial_ad_unit),
                "rewarded video shown: " + game.getString(R.string.rewarded_ad_unit)};
        // Counter values set before each win; the ad expected for each is at the same index of
        // expected.
        int[] counters = {4, 9, 19};
        for (int i = 0; i < counters.length; i++) {
            String shown = expected[i];
            Counter.counter = counters[i];
            ShadowLog.clear();
            Dialog won = win(game, 0);
            // Lets 200 ms of main looper time pass so work delayed after the win runs before the
            // log is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals(shown)));
            // Play again keeps the same puzzle, so the next round can win it again.
            won.findViewById(R.id.level_again).performClick();
        }
    }
}
