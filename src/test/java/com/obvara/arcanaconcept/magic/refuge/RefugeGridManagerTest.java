package com.obvara.arcanaconcept.magic.refuge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;

/** J28's grid: each player a refuge cell of its own, 256 blocks apart in a square spiral, kept across restarts. */
class RefugeGridManagerTest {

    @Test
    void cellsSpiralOutwardAndAreKept() throws Exception {
        ServerLevel overworld = TestGame.game().server().m_129783_();
        RefugeGridManager grid = new RefugeGridManager();
        List<UUID> players = new ArrayList<>();
        List<BlockPos> cells = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            players.add(UUID.randomUUID());
            cells.add(grid.getOrCreateRefugePos(overworld, players.get(i)));
        }
        assertEquals(List.of(new BlockPos(0, 64, 0), new BlockPos(256, 64, -256), new BlockPos(256, 64, 0),
                new BlockPos(256, 64, 256), new BlockPos(0, 64, 256), new BlockPos(-256, 64, 256),
                new BlockPos(-256, 64, 0), new BlockPos(-256, 64, -256), new BlockPos(0, 64, -256)), cells.subList(0, 9));
        // The first 25 fill the 5 x 5 square around the centre, once each.
        Set<BlockPos> square = new HashSet<>();
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) square.add(new BlockPos(x * 256, 64, z * 256));
        assertEquals(square, new HashSet<>(cells));
        assertEquals(cells.get(3), grid.getOrCreateRefugePos(overworld, players.get(3)));

        // The game's grid lives in the overworld's saved data, in the game folder: read back, the same
        // cell, and a newcomer never reuses an index.
        UUID player = UUID.randomUUID(), newcomer = UUID.randomUUID();
        BlockPos cell = RefugeGridManager.get(overworld).getOrCreateRefugePos(overworld, player);
        overworld.m_8895_().m_78151_();
        File file = new File(TestGame.game().client().f_91069_, "overworld/data/arcanaconcept_refuge_grid.dat");
        RefugeGridManager read = RefugeGridManager.load(NbtIo.m_128937_(file).m_128469_("data"));
        assertEquals(cell, read.getOrCreateRefugePos(overworld, player));
        assertEquals(RefugeGridManager.get(overworld).getOrCreateRefugePos(overworld, newcomer), read.getOrCreateRefugePos(overworld, newcomer));
    }
}
