/*
 * Reads the first pack's level file into a challenge and checks its name, puzzle count, first
 * puzzle's id, size and flows with their endpoints and colour, and that a pack file that is not
 * there gives an empty list.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torralia.challenge.loader.PackLoader;
import com.torralia.challenge.model.Cell;
import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Flow;
import com.torralia.challenge.model.Puzzle;
import com.torralia.challenge.packs.PackInfo;

import org.junit.Test;

public class PackLoaderTest extends AppTestBase {

    @Test
    public void packFileReadsIntoPuzzlesWithSizeAndFlows() {
        Challenge challenge = PackLoader.loadChallenges(app(), pack(0)).get(0);

        assertEquals("5x5 Pack", challenge.getName());
        assertEquals(60, challenge.getPuzzles().size());
        Puzzle first = challenge.getPuzzles().get(0);
        assertEquals(1, first.getId());
        assertEquals(5, first.getSize());
        assertEquals(4, first.getFlows().size());
        // Flow index 3, from (0, 1) to (3, 3), is expected to take the fourth colour of row 0.
        Flow flow = first.getFlows().get(3);
        assertEquals(new Cell(0, 1), flow.getStart());
        assertEquals(new Cell(3, 3), flow.getEnd());
        assertEquals(Flow.colors[0][3], flow.getColor());
    }

    @Test
    public void missingPackFileGivesAnEmptyList() {
        // The PackInfo arguments are name, description and file; the file path names no pack
        // asset.
        assertTrue(PackLoader.loadChallenges(app(), new PackInfo("None", "none", "packs/none.xml")).isEmpty());
    }
}
