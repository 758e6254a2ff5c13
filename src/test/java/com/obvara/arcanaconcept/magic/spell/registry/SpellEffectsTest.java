package com.obvara.arcanaconcept.magic.spell.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.PavaneScreen;
import com.obvara.arcanaconcept.client.gui.WeatherControlScreen;
import com.obvara.arcanaconcept.entity.custom.ChlorophyllianAreaEntity;
import com.obvara.arcanaconcept.entity.custom.DimensionalAnchor;
import com.obvara.arcanaconcept.entity.custom.FantasionAnnihilator;
import com.obvara.arcanaconcept.entity.custom.LightningStormEntity;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.magic.PavaneRegistry;
import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** J16: each of the 20 spells, cast by its rune sequence, reaches its effect in the world. */
class SpellEffectsTest {
    /** Each spell is cast on a spot of its own along x, far from the other tests. */
    private static final int X = 4000;
    private static final int Z = 4000;
    /** Standing at y 65 and looking 30 degrees down, the eyes (1.62 up) see the ground this far ahead. */
    private static final double AHEAD_30 = 1.62 / Math.tan(Math.toRadians(30));

    private static ServerPlayer player() {
        return TestGame.game().player();
    }

    private static ServerLevel overworld() {
        return TestGame.game().server().m_129783_();
    }

    /**
     * Dev stands on block (x, 64, z) facing south (+z) at the pitch, with mana and mental to spare, and casts
     * the spell as the cast packet's handler does. Answers what the game printed meanwhile.
     */
    private static List<String> cast(String spell, int x, int z, float pitch) {
        TestGame.magic().isArkheRoot = false;
        TestGame.run("tp overworld " + (x + 0.5) + " 65 " + (z + 0.5) + " 0 " + pitch,
                "/arcana set mana 100000", "/arcana set mental 10000");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            CastResolver.cast(player(), RuneSequence.of(SpellRegistry.getRecipeFor(spell)));
        } finally {
            System.setOut(console);
        }
        console.print(printed.toString(StandardCharsets.UTF_8));
        return List.of(printed.toString(StandardCharsets.UTF_8).split("\\R"));
    }

    /** The entities of that class within r blocks of the point. */
    private static <T extends Entity> List<T> near(Class<T> type, double x, double y, double z, double r) {
        return overworld().m_6443_(type, new AABB(x - r, y - r, z - r, x + r, y + r, z + r), e -> true);
    }

    private static void assertOneAt(Class<? extends Entity> type, double x, double y, double z) {
        assertEquals(1, near(type, x, y, z, 0.01).size(), type.getSimpleName());
    }

    private static boolean is(int x, int y, int z, Block block) {
        return overworld().m_8055_(new BlockPos(x, y, z)).m_60713_(block);
    }

    private static LivingEntity zombieAt(double x, double y, double z) {
        LivingEntity zombie = EntityType.f_20501_.m_20615_(overworld());
        zombie.m_6034_(x, y, z);
        overworld().m_7967_(zombie);
        return zombie;
    }

    /** The Pavane stopped, what the spells made removed, clear weather, no screen, full health, Dev at the spawn. */
    @AfterEach
    void putBack() {
        if (PavaneRegistry.isRegistered(player())) {
            PavaneRegistry.getManager(player()).stop();
            TestGame.run("tick");
        }
        overworld().m_6249_(null, new AABB(X - 400, -64, Z - 400, X + 1200, 320, Z + 1400), e -> !(e instanceof Player))
                .forEach(Entity::m_146870_);
        if (overworld().m_46471_()) overworld().m_8606_(0, 0, false, false);
        TestGame.game().client().m_91152_(null);
        player().m_21153_(player().m_21233_());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void instantGrace() {
        TestGame.magic().graceTimer = 0;
        TestGame.magic().consolidationTicks = 0;
        List<String> out = cast("instant_grace", X, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.grace_start"), out.toString());
        assertEquals(600, TestGame.magic().graceTimer);
    }

    @Test
    void foudreStrikesTheAimedBlock() {
        cast("foudre", X + 40, Z, 30);
        assertOneAt(LightningBolt.class, X + 40.5, 65, Z + 0.5 + AHEAD_30);
    }

    @Test
    void foudreZoneStrikesTwelveTimesOnTheGroundAround() {
        cast("foudre_zone", X + 80, Z, 30);
        List<LightningBolt> bolts = near(LightningBolt.class, X + 80.5, 65.5, Z + 0.5 + AHEAD_30, 16);
        assertEquals(12, bolts.size());
        bolts.forEach(b -> assertEquals(65.5, b.m_20186_()));
    }

    @Test
    void murFeuSetsFireFourAhead() {
        cast("mur_feu", X + 120, Z, 0);
        // 8 wide along x (one more to the west, the clockwise side of south), 5 high.
        for (int x = X + 117; x <= X + 125; x++) {
            for (int y = 65; y <= 69; y++) assertEquals(x != X + 125, is(x, y, Z + 4, Blocks.f_50083_), x + " " + y);
        }
    }

    @Test
    void lanceArdenteSetsFireAtTheImpactAndBlastsAroundIt() {
        LivingEntity zombie = zombieAt(X + 161.5, 65, Z + 3.5);
        cast("lance_ardente", X + 160, Z, 30);
        assertTrue(is(X + 160, 65, Z + 3, Blocks.f_50083_));
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertEquals(player().m_21233_(), player().m_21223_());
    }

    @Test
    void tempeteEclairesBringsThunderAStormAndItsScript() {
        cast("tempete_eclaires", X + 200, Z, 30);
        assertTrue(overworld().m_46470_());
        assertOneAt(LightningStormEntity.class, X + 200.5, 65, Z + 0.5 + AHEAD_30);
        assertOneAt(MagicScriptEntity.class, X + 200.5, 100, Z + 0.5 + AHEAD_30);
    }

    @Test
    void bateauPutsABoatOnTheWaterInViewElseFails() {
        overworld().m_46597_(new BlockPos(X + 240, 64, Z + 5), Blocks.f_49990_.m_49966_());
        overworld().m_46597_(new BlockPos(X + 240, 64, Z + 6), Blocks.f_49990_.m_49966_());
        cast("bateau", X + 240, Z, 16);
        List<Boat> boats = near(Boat.class, X + 240.5, 65.5, Z + 6, 1);
        assertEquals(1, boats.size());
        assertFalse(overworld().m_6425_(boats.get(0).m_20183_().m_6630_(-1)).m_76178_());

        List<String> out = cast("bateau", X + 240, Z, -90);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.bateau_no_water"), out.toString());
        assertEquals(1, near(Boat.class, X + 240.5, 65, Z, 30).size());
    }

    @Test
    void murPierreRaisesAThreeByThreeStoneWallThreeAhead() {
        cast("mur_pierre", X + 280, Z, 0);
        for (int x = X + 279; x <= X + 281; x++) {
            for (int y = 65; y <= 68; y++) assertEquals(y < 68, is(x, y, Z + 3, Blocks.f_50069_), x + " " + y);
        }
    }

    @Test
    void rempartDamnesRaisesObsidianOverTheFollowingTicks() {
        cast("rempart_damnes", X, Z + 1000, 0);
        Block obsidian = ModBlocks.ABYSSAL_OBSIDIAN.get();
        assertFalse(is(X, 65, Z + 1010, obsidian));
        TestGame.run("tick");
        assertTrue(is(X, 65, Z + 1010, obsidian));
        assertFalse(is(X, 95, Z + 1010, obsidian));
        TestGame.run("tick 60");
        assertTrue(is(X, 95, Z + 1010, obsidian) && is(X - 40, 80, Z + 1012, obsidian) && is(X + 40, 65, Z + 1011, obsidian));
    }

    @Test
    void eveilChlorophyllienSpawnsItsAreaAndScript() {
        cast("eveil_chlorophyllien", X + 320, Z, 0);
        assertOneAt(ChlorophyllianAreaEntity.class, X + 320.5, 65, Z + 0.5);
        assertOneAt(MagicScriptEntity.class, X + 320.5, 70, Z + 0.5);
    }

    @Test
    void ondeChocPushesAndHurtsTheLivingInItsCone() {
        LivingEntity ahead = zombieAt(X + 360.5, 65, Z + 3.5);
        LivingEntity behind = zombieAt(X + 360.5, 65, Z - 2.5);
        cast("onde_choc", X + 360, Z, 0);
        assertEquals(18f, ahead.m_21223_());
        assertTrue(ahead.f_19864_ && ahead.m_20184_().f_82481_ > 1.0);
        assertEquals(20f, behind.m_21223_());
        assertEquals(0.0, behind.m_20184_().f_82481_);
    }

    @Test
    void controleMeteoOpensTheWeatherScreen() {
        cast("controle_meteo", X + 400, Z, 0);
        assertInstanceOf(WeatherControlScreen.class, TestGame.game().client().f_91080_);
        assertOneAt(MagicScriptEntity.class, X + 400.5, 75, Z + 0.5);
    }

    @Test
    void fantasionSpawnsTheAnnihilatorAndTellsEveryone() {
        List<String> out = cast("fantasion", X + 440, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.fantasion_global"), out.toString());
        assertOneAt(FantasionAnnihilator.class, X + 440.5, 65, Z + 0.5);
    }

    @Test
    void ragnarokRaisesAReactorTenUp() {
        List<String> out = cast("ragnarok", X + 480, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.ragnarok_rising"), out.toString());
        assertOneAt(RagnarokReactor.class, X + 480.5, 75, Z + 0.5);
    }

    @Test
    void pasEvanescenceTeleportsOntoTheAimedBlock() {
        cast("pas_evanescence", X + 520, Z, 30);
        // The ground's top face was hit: 0.1 above it.
        assertEquals(0, player().m_20182_().m_82554_(new Vec3(X + 520.5, 65.1, Z + 0.5 + AHEAD_30)), 1e-6);
    }

    @Test
    void sillageMondesTakesThePlayerIntoTheAtlas() {
        List<String> out = cast("sillage_mondes", X + 560, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.atlas_access"), out.toString());
        assertEquals(ModDimensions.ATLAS_KEY, player().m_9236_().m_46472_());
        assertEquals(0, player().m_20182_().m_82554_(new Vec3((X + 560.5) / 4, 160, (Z + 0.5) / 4)), 1e-6);
    }

    @Test
    void refugeDimensionnelAnchorsSixAheadUnlessObstructed() {
        List<String> out = cast("refuge_dimensionnel", X + 600, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.refuge_stabilizing"), out.toString());
        List<DimensionalAnchor> anchors = near(DimensionalAnchor.class, X + 600.5, 65, Z + 6.5, 0.01);
        assertEquals(player().m_20148_(), anchors.get(0).getOwnerUUID());

        anchors.get(0).m_146870_();
        overworld().m_46597_(new BlockPos(X + 602, 70, Z + 8), Blocks.f_50069_.m_49966_());
        out = cast("refuge_dimensionnel", X + 600, Z, 0);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.refuge_obstructed"), out.toString());
        assertTrue(near(DimensionalAnchor.class, X + 600.5, 65, Z + 6.5, 1).isEmpty());
    }

    @Test
    void soinsHealsFive() {
        player().m_21153_(10);
        cast("soins", X + 640, Z, 0);
        assertEquals(15f, player().m_21223_());
    }

    @Test
    void ondeVitaliteHealsFourForFortyMana() {
        player().m_21153_(10);
        cast("onde_vitalite", X + 680, Z, 0);
        assertEquals(14f, player().m_21223_());
        assertEquals(100000f - 40 - 5, TestGame.magic().getMana());
    }

    @Test
    void pavaneDefuntsNeedsSoulsThenStartsWithTheKills() {
        CompoundTag stats = player().m_8951_().save();
        player().m_8951_().load(new CompoundTag());
        try {
            List<String> out = cast("pavane_defunts", X + 720, Z, 0);
            assertTrue(TestGame.printed(out, "message.arcanaconcept.pavane_defunts.no_souls"), out.toString());
            assertFalse(PavaneRegistry.isRegistered(player()));

            // 100 zombies at 50 a squad make two squads.
            TestGame.run("do kill zombie 100");
            cast("pavane_defunts", X + 720, Z, 0);
            assertTrue(PavaneRegistry.isRegistered(player()));
            TestGame.run("tick");
            assertInstanceOf(PavaneScreen.class, TestGame.game().client().f_91080_);
            PavaneRegistry.getManager(player()).stop();
            TestGame.run("tick");
            assertNull(TestGame.game().client().f_91080_);
        } finally {
            player().m_8951_().load(stats);
        }
    }
}
