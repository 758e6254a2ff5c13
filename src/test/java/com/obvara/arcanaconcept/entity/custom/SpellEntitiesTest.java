/*
 * Each test casts a spell through CastResolver at its own spot thousands of blocks from the
 * origin, finds the entity the cast left near the player, then drives it with tick commands and
 * asserts on its timers, the blocks it changes, the player's regeneration or its state after a
 * save and load. The cast, near and reload helpers share one server level and one player, so every
 * search depends on where the last teleport put the player. Each test ends by teleporting back
 * near the origin and putting back any spawn point, day time, block or Arkhe root flag it changed,
 * so later tests find the level as before.
 */
package com.obvara.arcanaconcept.entity.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.refuge.RefugeGridManager;
import com.obvara.arcanaconcept.magic.registry.RagnarokRegistry;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraftforge.registries.ForgeRegistries;

/** J24-J28: the entities the spells leave in the world, each cast far from the other tests' ground. */
class SpellEntitiesTest {
    /**
     * Image target for the "view" command; the Fantasion test reads that command's printed vertex
     * count.
     */
    private static final String VIEW = TestGame.tempDir("view") + "/top.png";
    /**
     * One player and level from the shared test game; every helper below reads and edits this
     * level.
     */
    private final ServerPlayer player = TestGame.game().player();
    private final ServerLevel level = TestGame.game().server().m_129783_();

    /** Casts the spell with every rune and plenty of mana and mental, as the wheel would; answers what the game printed. */
    private List<String> cast(String spell) {
        // The three commands run before the cast, and printedBy records only what the cast itself
        // prints, so their own messages never reach the returned list.
        TestGame.run("/arcana runes", "/arcana set mana 100000", "/arcana set mental 100000");
        return TestGame.printedBy(() -> CastResolver.cast(player, RuneSequence.of(SpellRegistry.getRecipeFor(spell))));
    }

    /** The live entities of that class near the player. */
    private <T extends Entity> List<T> near(Class<T> type, double range) {
        // The box is built around the player's current position, so a teleport changes what is
        // found; callers take get(0), which throws when nothing matched.
        return level.m_45976_(type, player.m_20191_().m_82400_(range));
    }

    /** The chunk saved and loaded again, as the game does: the entities saved, unloaded, then new ones of their types loaded from that data. */
    private List<Entity> reload(Entity... entities) {
        List<CompoundTag> saved = new ArrayList<>();
        // Every entity is saved before any is removed, so a reactor and its circle are both
        // captured while both still exist.
        for (Entity e : entities) saved.add(e.saveWithoutId(new CompoundTag()));
        for (Entity e : entities) e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // One tick passes between the removal and the re-adding of the loaded copies.
        TestGame.run("tick");
        List<Entity> loaded = new ArrayList<>();
        for (int i = 0; i < entities.length; i++) {
            // Index i pairs each saved tag with a fresh entity of the same type, so the returned
            // list keeps argument order: reload(reactor, circle).get(0) is the reactor.
            loaded.add(entities[i].m_6095_().m_20615_(level));
            loaded.get(i).load(saved.get(i));
            level.m_7967_(loaded.get(i));
        }
        return loaded;
    }

    /**
     * True only if all 129 states from y -64 to 64 in the column pass m_60795_; the first one that
     * fails returns false.
     */
    private boolean cleared(int x, int z) {
        for (int y = -64; y <= 64; y++) if (!level.m_8055_(new BlockPos(x, y, z)).m_60795_()) return false;
        return true;
    }

    @Test
    void fantasionBurnsThenClearsAGrowingRingAndMovesTheSpawn() {
        // Kept so the test can put the spawn back at the end, after the spell has moved it.
        BlockPos spawn = level.m_220360_();
        TestGame.run("tp overworld 6000.5 65 0.5 0 0");
        // Puts the point read back by m_220360_ at x 6010, 10 blocks along x from where the spell
        // is cast, so the later check can see it pushed out.
        level.m_8733_(new BlockPos(6010, 65, 0), 0f);
        cast("fantasion");
        FantasionAnnihilator fantasion = near(FantasionAnnihilator.class, 2).get(0);

        List<String> out = TestGame.run("tick 99", "view " + VIEW);
        assertTrue(TestGame.printed(out, "minecraft:fire"), out.toString());
        assertEquals(0f, fantasion.getClientRadius());
        // The leading space makes this match a count of exactly zero, not "10 vertices" or "1000
        // vertices".
        assertTrue(TestGame.printed(out, " 0 vertices"), out.toString());

        // Age 200: radius 5; age 300: 5 + 100 * 0.4 = 45, the columns inside cleared to the bottom; the wall drawn.
        TestGame.run("tick 101");
        // Ages so far: 99 + 101 = 200.
        assertEquals(5f, fantasion.getClientRadius());
        out = TestGame.run("tick 100", "view " + VIEW);
        assertEquals(45f, fantasion.getClientRadius(), 1e-3);
        assertTrue(TestGame.printed(out, "1024 vertices"), out.toString());
        // All four radii are below 45, so each of these columns lies inside the ring.
        for (int r : new int[] {0, 10, 30, 44}) assertTrue(cleared(6000 + r, 0), "r=" + r);
        // At 60 blocks from the centre this spot is outside the 45 radius and still holds the
        // f_50440_ block.
        assertTrue(level.m_8055_(new BlockPos(6000, 64, 60)).m_60713_(Blocks.f_50440_));
        // The spawn, 10 blocks from the centre, was moved 160 blocks out on its side.
        assertEquals(new BlockPos(6160, 65, 0), level.m_220360_());

        // Age 300 + 350 = 650 and the entity is still there; it is gone after tick 651.
        TestGame.run("tick 350");
        assertFalse(fantasion.m_213877_());
        TestGame.run("tick");
        assertTrue(fantasion.m_213877_());
        // Columns 149 blocks along z and 145 blocks back along x are both cleared by the time it
        // ends.
        assertTrue(cleared(6000, 149) && cleared(5855, 0));
        level.m_8733_(spawn, 0f);
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    /**
     * Placed dx blocks along x from the player at height 75; returned so the caller can check
     * whether the merge removed it.
     */
    private RagnarokReactor addReactor(double dx) {
        RagnarokReactor reactor = new RagnarokReactor(ModEntities.RAGNAROK.get(), level);
        reactor.m_6034_(player.m_20185_() + dx, 75, player.m_20189_());
        level.m_7967_(reactor);
        return reactor;
    }

    @Test
    void ragnarokReactorsMergeBoostRegenAndFadeWithoutCombat() {
        MagicData magic = TestGame.magic();
        TestGame.run("tp overworld -6000.5 65 0.5 0 0");
        cast("ragnarok");
        RagnarokReactor reactor = near(RagnarokReactor.class, 12).get(0);
        // The cast leaves exactly one circle entity within 40 blocks, the one the reactor later
        // takes down with it.
        assertEquals(1, near(MagicScriptEntity.class, 40).size());

        // A second reactor within 256 blocks is absorbed: the first gains 1200 ticks (60 s).
        assertTrue(addReactor(200).m_213877_());
        // Mana multiplier 1 + 60 / 20 = 4; the mental one is 1 + sqrt(60 / 40) = 1 + sqrt(1.5),
        // about 2.2247.
        assertEquals(1f + 60f / 20f, reactor.getManaMultiplier(), 1e-4);
        assertEquals(1f + (float) Math.sqrt(60f / 40f), reactor.getCMMultiplier(), 1e-4);

        // Regeneration near it is multiplied; 200 blocks away it is not.
        magic.setMaxMana(10000f);
        magic.setMana(0f);
        magic.setMaxMentalCapacity(100f);
        magic.setMentalCapacity(0f);
        TestGame.run("tick");
        // Expected 1.01 × 4 = 4.04 mana and (0.0175 + 0.001) × 2.2247, about 0.0412 mental.
        assertEquals(1.01f * reactor.getManaMultiplier(), magic.getMana(), 1e-3);
        assertEquals((10f * 0.005f * 0.35f + 0.001f) * reactor.getCMMultiplier(), magic.getMental(), 1e-4);
        // The set commands put the maxima back to the same 10000 and 100; current values are
        // zeroed again before the tick.
        TestGame.run("tp overworld -6200.5 65 0.5 0 0", "/arcana set mana 10000", "/arcana set mental 100");
        magic.setMana(0f);
        magic.setMentalCapacity(0f);
        TestGame.run("tick");
        // 200 blocks off, the same tick gives the bare 1.01 and 0.0185.
        assertEquals(1.01f, magic.getMana(), 1e-4);
        assertEquals(10f * 0.005f * 0.35f + 0.001f, magic.getMental(), 1e-5);

        // Combat in range keeps it past 600 ticks; 600 calm ticks then end it, with its circle.
        TestGame.run("tp overworld -6000.5 65 0.5 0 0", "do attack", "tick 650");
        // 650 ticks after the attack it still stands; 100 more calm ticks end it.
        assertFalse(reactor.m_213877_());
        TestGame.run("tick 100");
        assertTrue(reactor.m_213877_());
        assertTrue(near(MagicScriptEntity.class, 40).isEmpty());
        // With the reactor gone the registry holds none within 256 blocks of the player.
        assertNull(RagnarokRegistry.getNearestReactor(player.m_20182_(), 256));

        // Whatever the combat, 18000 active ticks end it (reached here by absorbing 15 reactors).
        cast("ragnarok");
        reactor = near(RagnarokReactor.class, 12).get(0);
        // Each absorbed reactor adds 1200 ticks: 15 × 1200 = 18000, so the next tick ends it even
        // with an attack in range.
        for (int i = 0; i < 15; i++) addReactor(0);
        TestGame.run("do attack", "tick");
        assertTrue(reactor.m_213877_());
        assertNull(RagnarokRegistry.getNearestReactor(player.m_20182_(), 256));
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void ragnarokReactorLoadedAgainKeepsItsOneCircle() {
        TestGame.run("tp overworld -6000.5 65 3000.5 0 0");
        cast("ragnarok");
        RagnarokReactor reactor = near(RagnarokReactor.class, 12).get(0);
        // The circle is taken before the reload so both entities are saved and loaded together.
        MagicScriptEntity circle = near(MagicScriptEntity.class, 40).get(0);

        reactor = (RagnarokReactor) reload(reactor, circle).get(0);
        // After the reload there is still one circle within 40 blocks, not the old one plus a new
        // one.
        assertEquals(1, near(MagicScriptEntity.class, 40).size());
        reactor.m_146870_();
        // Removing the reloaded reactor with m_146870_ leaves no circle in range.
        assertTrue(near(MagicScriptEntity.class, 40).isEmpty());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void lightningStormStrikesForTwoHundredTicksAndHuntsLivingEntities() {
        TestGame.run("tp overworld 0.5 65 6000.5 0 90");
        // The mob stands 3 blocks along x and z from the player, so its position can be told apart
        // from the owner's in the printed spawn lines.
        Mob zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(3.5, 65, 6003.5);
        level.m_7967_(zombie);
        cast("tempete_eclaires");
        LightningStormEntity storm = near(LightningStormEntity.class, 2).get(0);

        // The output of these 199 ticks is kept to count and place the bolts added.
        List<String> out = TestGame.run("tick 199");
        assertTrue(level.m_46470_());
        assertFalse(storm.m_213877_());
        // The 200th tick ends the storm.
        TestGame.run("tick");
        assertTrue(storm.m_213877_());
        // More than 50 bolts over 199 ticks.
        assertTrue(out.stream().filter(l -> l.contains("added minecraft:lightning_bolt")).count() > 50, out.toString());
        // Strikes near the zombie land on it; none is sent onto the owner.
        assertTrue(out.stream().anyMatch(l -> l.contains("added minecraft:lightning_bolt") && l.endsWith("at 3.5 65.0 6003.5")));
        assertFalse(out.stream().anyMatch(l -> l.contains("added minecraft:lightning_bolt") && l.endsWith("at 0.5 65.0 6000.5")));
        zombie.m_146870_();
        TestGame.run("tick 25", "tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void chlorophyllAreaGrowsCropsPaidFromTheOwnersMana() {
        CropBlock wheat = (CropBlock) ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "wheat"));
        // 33 × 33 = 1089 columns from 2984 to 3016, each with the f_50093_ block at 199 and fresh
        // wheat at 200.
        for (int x = 2984; x <= 3016; x++) {
            for (int z = 2984; z <= 3016; z++) {
                level.m_46597_(new BlockPos(x, 199, z), Blocks.f_50093_.m_49966_());
                level.m_46597_(new BlockPos(x, 200, z), wheat.m_49966_());
            }
        }
        TestGame.run("tp overworld 3000 200 3000 0 0");
        MagicData magic = TestGame.magic();
        // Saved here and written back after the second part.
        boolean arkhe = magic.isArkheRoot;
        magic.isArkheRoot = false;
        long dayTime = level.m_46468_();
        // Rounds down to the start of the current day and adds 6000; a day time of 30500 gives
        // 24000 + 6000 = 30000.
        TestGame.setDayTime(level, dayTime / 24000 * 24000 + 6000); // not an alignment night, where crops cost 1

        // 4 mana pays for exactly one crop; the next one finds the owner short, which ends the area.
        cast("eveil_chlorophyllien");
        ChlorophyllianAreaEntity area = near(ChlorophyllianAreaEntity.class, 1).get(0);
        // The cast's own command set mana to 100000, so the budget is cut back to 4 only after the
        // area exists.
        TestGame.run("/arcana set mana 4");
        // At most 60 ticks; the loop stops as soon as the area is gone.
        for (int i = 0; i < 60 && !area.m_213877_(); i++) TestGame.run("tick");
        assertTrue(area.m_213877_());
        // mature counts wheat at its age-7 state, so exactly one crop grew before the mana ran
        // short.
        assertEquals(1, mature(wheat));
        assertTrue(magic.getMana() < 4f);

        // An Arkhe root pays nothing; the owner leaving the level ends the area.
        cast("eveil_chlorophyllien");
        area = near(ChlorophyllianAreaEntity.class, 1).get(0);
        TestGame.run("/arcana set mana 4");
        // The flag is true for just these 40 ticks and is restored at once.
        magic.isArkheRoot = true;
        TestGame.run("tick 40");
        magic.isArkheRoot = arkhe;
        // The count includes the crop from the first part; more than 20 grew without any mana
        // spent.
        assertTrue(mature(wheat) > 20);
        assertEquals(4f, magic.getMana());
        // After the player moves to the atlas dimension, one overworld tick ends the area.
        TestGame.run("tp arcanaconcept:atlas 0 160 0", "tick");
        assertTrue(area.m_213877_());
        TestGame.setDayTime(level, dayTime);
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void chlorophyllAreaSummonedWithoutOwnerEnds() {
        // Summoned by command, the area has no owner and ends on its first tick.
        TestGame.run("tp overworld 0.5 65 -3000.5 0 0", "do spawn arcanaconcept:chlorophyll_area 0.5 65 -2995.5");
        ChlorophyllianAreaEntity area = near(ChlorophyllianAreaEntity.class, 8).get(0);
        List<String> out = TestGame.run("tick");
        assertTrue(area.m_213877_(), out.toString());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void chlorophyllAreaOnAnAlignmentNightGrowsWholeTrees() {
        TestGame.run("tp overworld -3000.5 65 3000.5 0 0", "/arcana set alignment");
        long dayTime = level.m_46468_();
        // Start of the current day plus 14000, on the alignment just set.
        TestGame.setDayTime(level, dayTime / 24000 * 24000 + 14000);
        cast("eveil_chlorophyllien");
        ChlorophyllianAreaEntity area = near(ChlorophyllianAreaEntity.class, 1).get(0);

        // Each instant tree stands at once: after every update, logs and no sapling left.
        int logs = 0;
        // The 32 × 32 square at y 65 is checked after every tick until the area ends; a sapling
        // seen at any check fails at once.
        while (!area.m_213877_()) {
            TestGame.run("tick");
            for (int x = -3016; x <= -2985; x++) {
                for (int z = 2985; z <= 3016; z++) {
                    Block block = level.m_8055_(new BlockPos(x, 65, z)).m_60734_();
                    assertFalse(block instanceof SaplingBlock, x + " " + z);
                    // Logs are counted again on every tick, so the total only shows that some log
                    // of the three listed kinds appeared.
                    if (block == Blocks.f_49999_ || block == Blocks.f_50004_ || block == Blocks.f_271170_) logs++;
                }
            }
        }
        assertTrue(logs > 0);
        TestGame.setDayTime(level, dayTime);
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    /**
     * Counts the 1089 columns at y 200 whose state is the wheat's age-7 state; == works because
     * each block state is one shared instance.
     */
    private int mature(CropBlock wheat) {
        int n = 0;
        for (int x = 2984; x <= 3016; x++)
            for (int z = 2984; z <= 3016; z++) if (level.m_8055_(new BlockPos(x, 200, z)) == wheat.m_52289_(7)) n++;
        return n;
    }

    @Test
    void refugeAnchorBringsTheCabinAndSendsItBack() {
        ServerLevel refuge = level.m_7654_().m_129880_(ModDimensions.REFUGE_KEY);
        // The player's cell in the refuge grid, made if it did not exist yet; the blocks below are
        // placed relative to it.
        BlockPos cell = RefugeGridManager.get(level).getOrCreateRefugePos(level, player.m_20148_());
        // voxel holds a block entity to copy; moved is the offset where a block placed later in
        // the overworld should land on return.
        BlockPos voxel = cell.m_7918_(2, 1, 0), moved = cell.m_7918_(-1, 2, 1);
        // The cell's own position gets a known block so its copy can be found at the anchor.
        refuge.m_46597_(cell, Blocks.f_50069_.m_49966_());
        refuge.m_46597_(voxel, ModBlocks.VOXEL_BLOCK.get().m_49966_());
        ((VoxelBlockEntity) refuge.m_7702_(voxel)).setMimic(3, 4, Blocks.f_49999_.m_49966_(), 1.5f);

        // The anchor, 6 blocks ahead, brings the cell around it on its first tick, block entity data included.
        TestGame.run("tp overworld 0.5 65 -6000.5 0 0");
        cast("refuge_dimensionnel");
        DimensionalAnchor anchor = near(DimensionalAnchor.class, 7).get(0);
        BlockPos at = anchor.m_20183_();
        // The anchor stands at z -5995, ahead of the player at -6000.5.
        assertEquals(new BlockPos(0, 65, -5995), at);
        TestGame.run("tick");
        assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50069_));
        VoxelBlockEntity copy = (VoxelBlockEntity) level.m_7702_(at.m_7918_(2, 1, 0));
        // assertSame works because block states are shared instances; the mimic and height show
        // the block entity data came with the block.
        assertSame(Blocks.f_49999_.m_49966_(), copy.getMimic(3, 4));
        assertEquals(1.5f, copy.getHeightOffset(3, 4));

        // Built on, then left: after 20 checks (220 ticks) out of range it goes back to the refuge and is cleared.
        level.m_46597_(at.m_7918_(-1, 2, 1), Blocks.f_50652_.m_49966_());
        // 100 blocks away; after 210 ticks the anchor remains, after 235 it has passed the 220
        // ticks and gone.
        TestGame.run("tp overworld 0.5 65 -5900.5 0 0", "tick 210");
        assertFalse(anchor.m_213877_());
        TestGame.run("tick 25");
        assertTrue(anchor.m_213877_());
        // The anchor spot, the voxel spot and the built spot in the overworld all pass m_60795_
        // again.
        for (BlockPos p : List.of(at, at.m_7918_(2, 1, 0), at.m_7918_(-1, 2, 1))) assertTrue(level.m_8055_(p).m_60795_());
        assertTrue(refuge.m_8055_(moved).m_60713_(Blocks.f_50652_));
        assertTrue(refuge.m_8055_(voxel).m_60713_(ModBlocks.VOXEL_BLOCK.get()));
        // The refuge cell is reset so later tests start from an empty cell.
        for (BlockPos p : List.of(cell, voxel, moved)) refuge.m_46597_(p, Blocks.f_50016_.m_49966_());

        // A solid block in the 9 x 9 x 9 space over the spot: no anchor.
        TestGame.run("tp overworld 0.5 65 -6000.5 0 0");
        // Offset (2, 5, 2) lies inside the 9 × 9 × 9 space over the spot the anchor took before.
        level.m_46597_(at.m_7918_(2, 5, 2), Blocks.f_50069_.m_49966_());
        List<String> out = cast("refuge_dimensionnel");
        assertTrue(TestGame.printed(out, "message.arcanaconcept.refuge_obstructed"), out.toString());
        assertTrue(near(DimensionalAnchor.class, 7).isEmpty());
        // The obstruction is taken away again for later tests.
        level.m_46597_(at.m_7918_(2, 5, 2), Blocks.f_50016_.m_49966_());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void refugeAnchorLoadedAgainLeavesTheCabinAsBuilt() {
        TestGame.run("tp overworld 0.5 65 -7000.5 0 0");
        cast("refuge_dimensionnel");
        DimensionalAnchor anchor = near(DimensionalAnchor.class, 7).get(0);
        // One block up and across from the anchor, inside the area it brought in.
        BlockPos built = anchor.m_20183_().m_7918_(1, 1, 1);
        TestGame.run("tick 5", "do place " + built.m_123341_() + " " + built.m_123342_() + " " + built.m_123343_() + " minecraft:cobblestone");
        assertTrue(level.m_8055_(built).m_60713_(Blocks.f_50652_));

        anchor = (DimensionalAnchor) reload(anchor).get(0);
        // Five ticks after the reload the built block is still there, so the reloaded anchor did
        // not bring the cell over it again.
        TestGame.run("tick 5");
        assertTrue(level.m_8055_(built).m_60713_(Blocks.f_50652_));
        anchor.m_146870_();
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void obstructedRecastKeepsTheRefuge() {
        TestGame.run("tp overworld 0.5 65 -6500.5 0 0");
        cast("refuge_dimensionnel");
        DimensionalAnchor anchor = near(DimensionalAnchor.class, 7).get(0);

        // 30 blocks on, with a stone 6 blocks ahead: the new refuge is refused and the old one stays.
        TestGame.run("tick", "tp overworld 0.5 65 -6470.5 0 0", "do place 0 66 -6464 stone");
        List<String> out = cast("refuge_dimensionnel");
        assertTrue(TestGame.printed(out, "message.arcanaconcept.refuge_obstructed"), out.toString());
        assertFalse(anchor.m_213877_());

        // Back in front of it, the refuge's own blocks are no obstruction: it moves there again.
        TestGame.run("tp overworld 0.5 65 -6500.5 0 0", "do place 0 66 -6492 stone");
        out = cast("refuge_dimensionnel");
        assertTrue(TestGame.printed(out, "message.arcanaconcept.refuge_stabilizing"), out.toString());
        // The recast ends the old anchor and leaves a new one, taken here.
        assertTrue(anchor.m_213877_());
        anchor = near(DimensionalAnchor.class, 7).get(0);
        TestGame.run("tick", "do place 0 66 -6492 air");
        // The structure is dismissed before the anchor is removed, so no refuge blocks stay in the
        // overworld for later tests.
        anchor.dismissRefugeStructure(level);
        anchor.m_146870_();
        TestGame.run("do place 0 66 -6464 air", "tp overworld 0.5 65 0.5 0 0");
    }
}
