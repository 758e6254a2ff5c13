/*
 * Checks that each rune discovery condition grants its rune. TestGame commands simulate falls,
 * damage, effects, experience, fluids, bows, block breaking, kills and player positions. check()
 * asserts the chat line and the rune on the server data, and on a grant also on the client data.
 * Each test first clears the unlocked runes so earlier grants cannot hide a missing one. At the
 * end it runs /arcana runes and moves the player back, since the player and world are shared with
 * other tests.
 */
package com.obvara.arcanaconcept.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

/** J11: each discovery condition unlocks its rune once, with the chat line and a sync to the client. */
class RuneDiscoveryHandlerTest {
    /**
     * Data of the current test player, read when the test instance is built and used by check()
     * for every assertion.
     */
    private final MagicData magic = TestGame.magic();

    /** Runs the lines; the rune is unlocked by them (chat line, client synced) or, when expected is false, not. */
    private void check(Item rune, boolean expected, String... lines) {
        List<String> out = TestGame.run(lines);
        String name = rune.m_5524_();
        // The unlock line is matched as the prefix key followed by this rune's description id, so
        // another rune's line does not satisfy it.
        assertEquals(expected, TestGame.printed(out, "rune_unlock_prefix" + name), name + " " + out);
        assertEquals(expected, magic.hasRune(rune), name);
        // The client copy is checked only on a grant. When expected is false, only the server side
        // is asserted.
        if (expected) assertTrue(TestGame.magic(TestGame.game().client().f_91074_).hasRune(rune), name);
    }

    /**
     * Expands the lines n times and replaces every # with the index. For example, repeat(2, "do
     * break 206 64 20#") breaks at z 200 and z 201.
     */
    private static String[] repeat(int n, String... lines) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < n; i++) for (String line : lines) all.add(line.replace("#", Integer.toString(i)));
        return all.toArray(new String[0]);
    }

    @Test
    void eventsAndActionsUnlockTheirRunes() {
        ServerLevel overworld = TestGame.game().server().m_129783_();
        // The player is moved to a separate site, healed and ticked once before the runes are
        // cleared, so any grant triggered by this setup is wiped.
        TestGame.run("tp overworld 200.5 65 200.5 0 0", "do heal 20", "tick");
        magic.getUnlockedRunes().clear();

        check(ModRunes.GRAVITE.get(), false, "do fall 10");
        // A fall of 10 grants nothing and a fall of 11 grants GRAVITE, so the threshold lies
        // between the two.
        check(ModRunes.GRAVITE.get(), true, "do fall 11");
        // Owned: not granted again.
        assertFalse(TestGame.printed(TestGame.run("do fall 30"), "rune_unlock"));
        check(ModRunes.FEU.get(), true, "do hurt in_fire 1");
        check(ModRunes.VECTEUR.get(), true, "do hurt player_explosion 1");
        check(ModRunes.MORT.get(), true, "do hurt magic 14");
        check(ModRunes.AUGMENTE.get(), false, "do effect speed");
        check(ModRunes.AUGMENTE.get(), true, "do effect strength");
        check(ModRunes.ESPRIT.get(), false, "do xp 19");
        check(ModRunes.ESPRIT.get(), true, "do xp 20");
        // The fluid events at x 210 with obsidian and at x 202 with dirt do not count; the one at
        // x 202 with cobblestone does.
        check(ModRunes.INTERACTION.get(), false, "do fluid 210 65 200 obsidian", "do fluid 202 65 200 dirt");
        check(ModRunes.INTERACTION.get(), true, "do fluid 202 65 200 cobblestone");
        check(ModRunes.ENERGIE.get(), false, "do bow 19");
        check(ModRunes.ENERGIE.get(), true, "do bow 20");
        check(ModRunes.VIE.get(), false, "do heal 2");
        // Healing alone does not grant VIE, but the same healing under the regeneration effect
        // does.
        check(ModRunes.VIE.get(), true, "do effect regeneration", "do heal 2");
        check(ModRunes.NEGATION.get(), true, "do drink milk");
        // DIMENSION comes from a trip to the atlas and back; the player then stands at the test
        // site again.
        check(ModRunes.DIMENSION.get(), true, "tp arcanaconcept:atlas 0 160 0", "tp overworld 200.5 65 200.5 0 0");
        TestGame.run("do heal 20");

        // Logs and earth count through the BLOCK_MINED stat, which the game raises after the break event.
        check(ModRunes.BOIS.get(), true, repeat(51, "do place 205 65 20# oak_log", "do break 205 65 20#"));
        // 25 breaks along x 206 do not grant TERRE; the next 26, along x 207, do.
        check(ModRunes.TERRE.get(), false, repeat(25, "do break 206 64 20#"));
        check(ModRunes.TERRE.get(), true, repeat(26, "do break 207 64 20#"));

        // MORT also comes from 50 kills, looked at every 200 ticks.
        magic.getUnlockedRunes().remove(ModRunes.MORT.get());
        check(ModRunes.MORT.get(), true, "do kill zombie 50", "tick 200");
        // Refills the 51 positions of both broken rows at y 64, z 200 to 250.
        for (int i = 0; i < 51; i++) overworld.m_46597_(new BlockPos(206, 64, 200 + i), Blocks.f_50440_.m_49966_());
        for (int i = 0; i < 51; i++) overworld.m_46597_(new BlockPos(207, 64, 200 + i), Blocks.f_50440_.m_49966_());
        TestGame.run("/arcana runes", "tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void playerStateUnlocksItsRunes() {
        ServerLevel overworld = TestGame.game().server().m_129783_();
        long dayTime = overworld.m_46468_();
        // 6000 past the start of the current day, a daytime hour.
        TestGame.setDayTime(overworld, dayTime / 24000 * 24000 + 6000);
        TestGame.run("tp overworld -200.5 65 200.5 0 0", "tick");
        magic.getUnlockedRunes().clear();

        // At y 316 in daytime LUMIERE comes, but COSMOS does not until alignment is set and the
        // time is moved to night.
        check(ModRunes.LUMIERE.get(), true, "tp overworld -200.5 316 200.5 0 0", "tick");
        check(ModRunes.COSMOS.get(), false, "tick");
        TestGame.run("/arcana set alignment");
        TestGame.setDayTime(overworld, dayTime / 24000 * 24000 + 14000);
        check(ModRunes.COSMOS.get(), true, "tick");

        overworld.m_8606_(0, 100, true, false);
        // At y 110 VENT stays locked, and at y 130 it is granted.
        check(ModRunes.VENT.get(), false, "tp overworld -200.5 110 200.5 0 0", "tick");
        check(ModRunes.VENT.get(), true, "tp overworld -200.5 130 200.5 0 0", "tick");
        overworld.m_8606_(0, 100, true, true);
        check(ModRunes.ELECTRICITE.get(), true, "tick");
        overworld.m_8606_(0, 0, false, false);

        // TENEBRE stays locked at y 10 and is granted at y -10.
        check(ModRunes.TENEBRE.get(), false, "tp overworld -200.5 10 200.5 0 0", "tick");
        check(ModRunes.TENEBRE.get(), true, "tp overworld -200.5 -10 200.5 0 0", "tick");
        // MONDE stays locked at x 1400 and is granted at x 1700.
        check(ModRunes.MONDE.get(), false, "tp overworld 1400.5 65 0.5 0 0", "tick");
        check(ModRunes.MONDE.get(), true, "tp overworld 1700.5 65 0.5 0 0", "tick");

        // Eyes in water: air runs down one a tick from 300; under 100 the rune comes.
        overworld.m_46597_(new BlockPos(-201, 66, 200), Blocks.f_49990_.m_49966_());
        // 190 ticks leaves 300 - 190 = 110 air, still above 100. Twenty more bring it to 90, and
        // EAU is granted.
        check(ModRunes.EAU.get(), false, "tp overworld -200.5 65 200.5 0 0", "tick 190");
        check(ModRunes.EAU.get(), true, "tick 20");
        overworld.m_46597_(new BlockPos(-201, 66, 200), Blocks.f_50016_.m_49966_());

        // Sneaking still on the ground, looked at every 200 ticks.
        check(ModRunes.MATIERE.get(), true, "do sneak on", "tick 200", "do sneak off");
        // DIMINUE comes from the weakness effect and one tick.
        check(ModRunes.DIMINUE.get(), true, "do effect weakness", "tick");
        // Concept once 12 others are owned.
        check(ModRunes.CONCEPT.get(), false, "do hurt in_fire 1", "do hurt player_explosion 1", "tick");
        assertEquals(11, magic.getUnlockedRunes().size());
        check(ModRunes.CONCEPT.get(), true, "do fall 11", "tick");
        TestGame.setDayTime(overworld, dayTime);
        // Restores the day time, runs /arcana runes, heals and returns to the common spot for
        // later tests.
        TestGame.run("/arcana runes", "do heal 20", "tp overworld 0.5 65 0.5 0 0");
    }
}
