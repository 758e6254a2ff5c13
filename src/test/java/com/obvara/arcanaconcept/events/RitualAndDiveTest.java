/*
 * Checks two events driven by the player's position and stance. The alignment ritual, at night
 * near the sky limit with enough mana, levitates the player for 400 ticks and then raises max
 * mana. In the tactical dive, sneaking in the atlas dimension teleports the player to the
 * overworld at four times the x and z. Both tests change the player's place, the day time or
 * blocks, and put them back at the end because the game world is shared with other tests.
 */
package com.obvara.arcanaconcept.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/** J10 the alignment ritual, J12 the tactical dive from the atlas. */
class RitualAndDiveTest {

    /**
     * Counts the output lines that contain text, used to check how often a message repeats or that
     * none appeared.
     */
    private static long count(List<String> out, String text) {
        return out.stream().filter(l -> l.contains(text)).count();
    }

    @Test
    void alignmentRitualAtTheSkyLimitRaisesMaxMana() {
        ServerPlayer player = TestGame.game().player();
        ServerLevel overworld = player.serverLevel();
        MagicData magic = TestGame.magic();
        long dayTime = overworld.m_46468_();
        // Setting mana to 1000 here also leaves the max at 1000, which the check before the impact
        // relies on.
        TestGame.run("/arcana set alignment", "tp overworld 0.5 316 0.5 0 0", "/arcana set mana 1000");
        // Rounds down to the start of the current day and adds 14000, a night time of that same
        // day.
        TestGame.setDayTime(overworld, dayTime / 24000 * 24000 + 14000);

        // Below 90 % of the max mana nothing starts.
        magic.setMana(850f);
        List<String> out = TestGame.run("tick 5");
        assertEquals(0, count(out, "ritual.arcanaconcept"), out.toString());

        // At 90 %: levitation and a message a second for 400 ticks, then the impact.
        magic.setMana(1000f);
        out = TestGame.run("tick 400");
        // One message a second over 400 ticks gives 20 accumulation lines. Max mana must stay
        // unchanged until the impact tick.
        assertEquals(20, count(out, "ritual.arcanaconcept.accumulation"), out.toString());
        assertTrue(TestGame.printed(out, "+ levitation"), out.toString());
        assertEquals(1000f, magic.getMaxMana());
        out = TestGame.run("tick");
        assertTrue(TestGame.printed(out, "ritual.arcanaconcept.success"), out.toString());
        assertTrue(TestGame.printed(out, "+ slow_falling"), out.toString());
        // The impact raises max mana from 1000 to 1600, spends all current mana, and the client's
        // copy shows 1600 as well.
        assertEquals(1000f + 150f + 450f, magic.getMaxMana());
        assertEquals(0f, magic.getMana());
        assertEquals(1600f, TestGame.magic(TestGame.game().client().f_91074_).getMaxMana());

        // Done for this night, even with the mana back.
        magic.setMana(1600f);
        // With full mana again, 40 more ticks the same night start nothing.
        out = TestGame.run("tick 40");
        assertEquals(0, count(out, "ritual.arcanaconcept"), out.toString());
        assertEquals(1600f, magic.getMaxMana());

        // Restores the original day time and moves the player back to the common spawn spot.
        TestGame.setDayTime(overworld, dayTime);
        TestGame.run("tp overworld 0.5 65 0.5 0 0", "tick");
    }

    @Test
    void sneakingInTheAtlasDivesToTheOverworldSurface() {
        ServerPlayer player = TestGame.game().player();
        ServerLevel overworld = TestGame.game().server().m_129783_();
        // A column of three blocks at x 42, z -81, y 65 to 67 gives the dive a surface: its top is
        // at 68, so the player lands at 68.1.
        for (int y = 65; y <= 67; y++) overworld.m_46597_(new BlockPos(42, y, -81), Blocks.f_50069_.m_49966_());

        // Sneaking in the overworld does nothing.
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
        // The sneak is turned on and off around a single tick.
        List<String> out = TestGame.run("do sneak on", "tick", "do sneak off");
        assertFalse(TestGame.printed(out, "[teleport]"), out.toString());

        // In the atlas: to x*4, z*4, on top of what stands there.
        out = TestGame.run("tp arcanaconcept:atlas 10.5 160 -20.25 0 0", "tick", "do sneak on", "tick", "do sneak off");
        assertTrue(TestGame.printed(out, "message.arcanaconcept.tactical_dive"), out.toString());
        assertSame(overworld, player.serverLevel());
        assertEquals(42.0, player.m_20185_());
        assertEquals(68.1, player.m_20186_(), 1e-9);
        assertEquals(-81.0, player.m_20189_());

        // Replaces the column again so later tests find the spot as it was.
        for (int y = 65; y <= 67; y++) overworld.m_46597_(new BlockPos(42, y, -81), Blocks.f_50016_.m_49966_());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }
}
