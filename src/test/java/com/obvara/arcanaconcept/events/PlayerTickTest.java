/*
 * Runs server ticks through TestGame and checks what they do to the player's MagicData: mana and
 * mind regeneration, the countdown timers, the combat window and the grimoire hint in the action
 * bar. Every test reads and writes the same MagicData of the single test player, so values left by
 * one test are seen by the next. The BeforeEach step asserts that no reactor lies within 128
 * blocks and zeroes consolidation before each test.
 */
package com.obvara.arcanaconcept.events;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.ClientMagicStats;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.registry.RagnarokRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;

/** J8, J13: what each player tick does to the player's magic, and the combat flag. */
class PlayerTickTest {
    /**
     * The action bar line of the hint; printed() looks for it among the lines a run returns.
     */
    private static final String HINT = "[actionbar] message.arcanaconcept.grimoire_hint";

    @BeforeEach
    void noReactorNorConsolidation() {
        ServerPlayer player = TestGame.game().player();
        assertNull(RagnarokRegistry.getNearestReactor(player.position(), 128), "a reactor would change the regeneration");
        // Consolidation pins mana at 0, as the timer test shows, so a leftover value would break
        // every regeneration check.
        TestGame.magic().consolidationTicks = 0;
    }

    @Test
    void regenerationFollowsTheFormulas() {
        MagicData data = TestGame.magic();
        data.setMaxMana(400);
        data.setMana(0);
        data.setMaxMentalCapacity(100);
        data.setMentalCapacity(80);
        // One tick with mana 0 of 400 and mind 80 of 100. Mana gains 0.21. Mind gains 10 * 0.005 *
        // 0.8 + 0.001 = 0.041, where the 0.8 matches 80 / 100.
        TestGame.run("tick 1");
        assertEquals(0.21f, data.getMana(), 1e-4); // sqrt(400) * 0.01 + 0.01
        assertEquals(80 + 10 * 0.005f * 0.8f + 0.001f, data.getMental(), 1e-4);

        // 399.95 plus about 0.21 would pass 400, so the tick clamps mana to the max.
        data.setMana(399.95f);
        data.setMentalCapacity(0);
        TestGame.run("tick 1");
        assertEquals(400f, data.getMana(), "capped at the max");
        assertEquals(10 * 0.005f * 0.35f + 0.001f, data.getMental(), 1e-4, "the ratio is floored at 0.35");

        // A mind under 20 % of its max grows the max by 0.05 once a second, then the client is told.
        float max = data.getMaxMental();
        // Twenty ticks make one second. Mind stays far below 20 % of its max, near 0.0185 after
        // the previous tick, so the max grows exactly once. ClientMagicStats.maxMental must then
        // be equal to it, which shows the client was updated.
        TestGame.run("tick 20");
        assertEquals(max + 0.05f, data.getMaxMental(), 1e-4);
        assertEquals(data.getMaxMental(), ClientMagicStats.maxMental);
    }

    @Test
    void timersCountDownAndConsolidationHoldsManaAtZero() {
        // For 10 ticks of consolidation, mana and mind both read 0 after 5 ticks, while the grace
        // timer counts down one per tick.
        TestGame.run("/arcana set mana 50");
        MagicData data = TestGame.magic();
        data.graceTimer = 50;
        data.consolidationTicks = 10;
        TestGame.run("tick 5");
        assertEquals(45, data.graceTimer);
        assertEquals(5, data.consolidationTicks);
        assertEquals(0f, data.getMana());
        assertEquals(0f, data.getMental());

        // Ten more ticks: consolidation reaches 0 after 5 and stays there rather than going
        // negative, the grace timer goes on to 35, and the remaining ticks regenerate mana.
        TestGame.run("tick 10");
        assertEquals(35, data.graceTimer);
        assertEquals(0, data.consolidationTicks);
        assertTrue(data.getMana() > 0, "regenerates once consolidation is over");
    }

    @Test
    void attackStartsTheCombatWindow() {
        TestGame.magic().combatTicks = 0;
        // An attack sets the combat window to 100 ticks, and it counts down one per tick.
        TestGame.run("do attack");
        assertEquals(100, TestGame.magic().combatTicks);
        TestGame.run("tick 10");
        assertEquals(90, TestGame.magic().combatTicks);
    }

    @Test
    void grimoireHintEveryTenSecondsOfTheFirstTwoMinutes() {
        ServerPlayer player = TestGame.game().player();
        MagicData data = TestGame.magic();
        // The flag and the play time stat are shared with other tests, so both are restored in
        // finally.
        boolean opened = data.hasOpenedGrimoire;
        Stat<ResourceLocation> playTime = Stats.CUSTOM.get(Stats.PLAY_TIME);
        int before = player.getStats().getValue(playTime);
        try {
            data.hasOpenedGrimoire = false;
            // Play time goes from 190 to 210 in 20 ticks and crosses 200, which is ten seconds and
            // within the first two minutes, so the hint shows.
            player.getStats().m_6085_(player, playTime, 190);
            assertTrue(printed(TestGame.run("tick 20"), HINT));
            // These 20 ticks cross 2400, which is two minutes, and no hint is shown.
            player.getStats().m_6085_(player, playTime, 2390);
            assertFalse(printed(TestGame.run("tick 20"), HINT), "not after two minutes");
            data.hasOpenedGrimoire = true;
            player.getStats().m_6085_(player, playTime, 390);
            assertFalse(printed(TestGame.run("tick 20"), HINT), "not once the grimoire was opened");
        } finally {
            data.hasOpenedGrimoire = opened;
            // The 60 added are the three runs of 20 ticks made here.
            player.getStats().m_6085_(player, playTime, before + 60);
        }
    }
}
