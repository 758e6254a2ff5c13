package com.obvara.arcanaconcept.block.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** J29: rempart_damnes raises a wall of abyssal obsidian, whose scheduled ticks make it vanish ~30 s later. */
class AbyssalObsidianBlockTest {

    /** Abyssal obsidian in the wall's middle column and in two columns 40 blocks to either side (3 thick, 31 high). */
    private static int wallBlocks(ServerLevel level) {
        int n = 0;
        for (int x : new int[] {-40, 0, 40})
            for (int y = 65; y <= 95; y++)
                for (int z = -2991; z <= -2989; z++)
                    if (level.m_8055_(new BlockPos(x, y, z)).m_60713_(ModBlocks.ABYSSAL_OBSIDIAN.get())) n++;
        return n;
    }

    @Test
    void rempartWallVanishesAboutSixHundredTicksLater() {
        ServerPlayer player = TestGame.game().player();
        ServerLevel level = player.serverLevel();
        TestGame.run("tp overworld 0.5 65 -3000.5 0 0", "tick", "/arcana runes", "/arcana set mana 100000", "/arcana set mental 100000");
        CastResolver.cast(player, RuneSequence.of(SpellRegistry.getRecipeFor("rempart_damnes")));

        // One layer every 2 ticks from the next tick on, 10 to 12 blocks ahead; each block schedules its own removal 600 ticks on.
        TestGame.run("tick");
        assertEquals(3 * 3, wallBlocks(level));
        TestGame.run("tick 9");
        assertEquals(3 * 5 * 3, wallBlocks(level));
        TestGame.run("tick 51");
        assertEquals(3 * 31 * 3, wallBlocks(level));
        TestGame.run("tick 530");
        assertEquals(3 * 31 * 3, wallBlocks(level));
        TestGame.run("tick 420");
        assertEquals(0, wallBlocks(level));
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }
}
