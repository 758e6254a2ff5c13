/*
 * Checks that clicking the world's Arkhe code on the rune wheel sets isArkheRoot in both the
 * server and the client MagicData. A sequence whose last slot is wrong is refused, and a correct
 * one typed right after it succeeds. Clearing the server flag later also clears the client copy.
 */
package com.obvara.arcanaconcept.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.util.RuneMatrixGenerator;

/** J17: the 24 wheel slots of the world's Arkhe code make the player Arkhe root. */
class ArkheSequenceHandlerTest {

    @Test
    void arkheCodeOnTheWheelGrantsRoot() {
        MagicData server = TestGame.magic();
        MagicData client = TestGame.magic(TestGame.game().client().f_91074_);
        server.isArkheRoot = false;
        TestGame.run("tp overworld 40 65 40 0 0", "/arcana runes", "/arcana set mana 100", "/arcana set mental 10");
        // The code comes from the server level's seed. Column 0 of each of the 24 rows is the slot
        // to click on a ring of 6.
        int[][] matrix = RuneMatrixGenerator.generate(TestGame.game().player().serverLevel().getSeed());

        // 23 right slots and a wrong last one: refused, and the buffer starts again.
        List<String> lines = new ArrayList<>(List.of("key R", "tick"));
        for (int i = 0; i < 23; i++) lines.add(RuneWheelTest.slotClick(matrix[i][0], 6));
        // Adding 1 modulo 6 always picks a different slot that is still on the ring; for example,
        // slot 5 wraps to 0.
        lines.add(RuneWheelTest.slotClick((matrix[23][0] + 1) % 6, 6));
        TestGame.run(lines.toArray(new String[0]));
        assertFalse(server.isArkheRoot);
        assertFalse(client.isArkheRoot);

        // R is still held from the first run, so the same wheel stays open. Passing needs the
        // buffer to have restarted after the refused sequence.
        lines.clear();
        for (int i = 0; i < 24; i++) lines.add(RuneWheelTest.slotClick(matrix[i][0], 6));
        List<String> out = TestGame.run(lines.toArray(new String[0]));
        assertTrue(TestGame.printed(out, "Privileges escalated"), out.toString());
        assertTrue(server.isArkheRoot);
        assertTrue(client.isArkheRoot);

        // Only the server copy is cleared here. The release and the next command then have to
        // bring the client copy in line.
        server.isArkheRoot = false;
        TestGame.run("key R up", "tick", "/arcana set mana 100");
        assertFalse(client.isArkheRoot);
    }
}
