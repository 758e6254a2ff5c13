package com.obvara.arcanaconcept.magic.spell.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import net.minecraft.core.BlockPos;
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

/**
 * J16: each spell, cast by its rune sequence, reaches its effect in the world. instant_grace, controle_meteo,
 * pavane_defunts, rempart_damnes and the spells that leave an entity are tested with their jobs (CastResolverTest,
 * WeatherControlScreenTest, PavaneTest, AbyssalObsidianBlockTest, SpellEntitiesTest).
 */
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
        return TestGame.printedBy(() -> CastResolver.cast(player(), RuneSequence.of(SpellRegistry.getRecipeFor(spell))));
    }

    /** The entities of that class within r blocks of the point. */
    private static <T extends Entity> List<T> near(Class<T> type, double x, double y, double z, double r) {
        return overworld().m_6443_(type, new AABB(x - r, y - r, z - r, x + r, y + r, z + r), e -> true);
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

    /** What the spells made removed, full health, Dev at the spawn. */
    @AfterEach
    void putBack() {
        overworld().m_6249_(null, new AABB(X - 400, -64, Z - 400, X + 1200, 320, Z + 1400), e -> !(e instanceof Player))
                .forEach(Entity::m_146870_);
        player().m_21153_(player().m_21233_());
        TestGame.run("tp overworld 0.5 65 0.5 0 0");
    }

    @Test
    void foudreStrikesTheAimedBlock() {
        cast("foudre", X + 40, Z, 30);
        assertEquals(1, near(LightningBolt.class, X + 40.5, 65, Z + 0.5 + AHEAD_30, 0.01).size());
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
}
