/*
 * Checks the pack list screen end to end. It starts the screen and expects three rows, with the
 * second showing the 6x6 pack's name and description. Tapping that row must open level selection
 * with that pack's file in the "PACK_EXTRA" extra, and the back button must finish the screen.
 */
package com.torralia.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torralia.challenge.activities.LevelSelectionActivityNew;
import com.torralia.challenge.activities.PacksActivity;
import com.torralia.challenge.packs.PackInfo;

import org.junit.Test;

public class PacksScreenTest extends AppTestBase {

    @Test
    public void listsPacksAndOpensTheTappedOne() {
        PacksActivity packs = start(PacksActivity.class, new Intent(app(), PacksActivity.class));
        ListView list = packs.findViewById(R.id.pack_listview);

        // getChildCount counts only the rows laid out as views, so all three packs must fit on
        // screen at once.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("6x6 Pack", ((TextView) row.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("60 puzzles on a 6x6 board",
                ((TextView) row.findViewById(R.id.pack_description)).getText().toString());

        // Position 1 matches the row taken at child index 1, because the list is not scrolled and
        // its first child is position 0.
        list.performItemClick(row, 1, 1);
        Intent opened = nextStarted(packs);
        assertEquals(LevelSelectionActivityNew.class.getName(), opened.getComponent().getClassName());
        // The extra is read back as a PackInfo, so the cast fails if the screen stored any other
        // type under this key.
        assertEquals("packs/pack6.xml", ((PackInfo) opened.getSerializableExtra("PACK_EXTRA")).getFile());

        packs.findViewById(R.id.back_button).performClick();
        assertTrue(packs.isFinishing());
    }
}
