/*
 * Checks PackScorer on the test database: that adding an existing level keeps its progress, that a
 * second scorer on the same context reads the same rows, and that countCompleted counts only
 * completed levels up to its limit while score counts the pack's completed levels.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torralia.challenge.data.PackScorer;

import org.junit.Test;

public class PackScorerTest extends AppTestBase {

    private static final String PACK = "6x6 Pack";

    @Test
    public void addLevelKeepsProgressThatANewScorerStillReads() {
        PackScorer scorer = new PackScorer(app());
        // The row id is narrowed to int because addLevel takes an int.
        int challenge = (int) scorer.getChallengeId(PACK, PACK);
        scorer.addLevel(challenge, 1, false);
        scorer.setCompleted(PACK, PACK, 1, true);
        scorer.setBestMoves(PACK, PACK, 1, 7);

        // The second addLevel hits the (challenge_id, level) key and is ignored by
        // CONFLICT_IGNORE, so completion and the best of 7 stay.
        scorer.addLevel(challenge, 1, false);

        PackScorer later = new PackScorer(app());
        assertEquals(challenge, later.getChallengeId(PACK, PACK));
        assertTrue(later.isUnlocked(PACK, PACK, 1));
        assertEquals(7, later.getBestMoves(PACK, PACK, 1));
    }

    @Test
    public void countCompletedCountsUpToItsLimit() {
        PackScorer scorer = new PackScorer(app());
        // Levels 3 and 31 completed, 32 stored not completed: limit 2 counts none, 30 counts level
        // 3, and 60 counts both.
        scorer.setCompleted(PACK, PACK, 3, true);
        scorer.setCompleted(PACK, PACK, 31, true);
        scorer.setCompleted(PACK, PACK, 32, false);

        assertEquals(0, scorer.countCompleted(PACK, PACK, 2));
        assertEquals(1, scorer.countCompleted(PACK, PACK, 30));
        assertEquals(2, scorer.countCompleted(PACK, PACK, 60));
        // score joins levels to challenges by the pack name; pack(1) is expected to be the 6x6
        // pack, giving 2.
        assertEquals(2, scorer.score(pack(1)));
    }
}
