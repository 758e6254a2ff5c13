/*
 * Tests the Pavane session end to end. The five-rune recipe, cast through CastResolver or the rune
 * wheel, opens a session whose reserve comes from the player's kill statistics. PavaneManager
 * deploys squads, gives orders and charges mana upkeep, and PavaneScreen drives it with simulated
 * mouse and key input. kills() rewrites the kill stats the spell reads and remembers their old
 * values. setUp places the player at a fixed site with runes, mana and mental. tearDown stops any
 * session, ticks twice, closes any screen and restores the stats and the root flag. mobs() and
 * markers() count what a session placed within 40 blocks across and 10 vertically of that site.
 */
package com.obvara.arcanaconcept.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.PavaneClientState;
import com.obvara.arcanaconcept.client.PavaneScreen;
import com.obvara.arcanaconcept.client.RuneWheelTest;
import com.obvara.arcanaconcept.entity.custom.PavaneMarkerEntity;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.cast.CastResolver;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketPavaneSquadOrder;
import com.obvara.arcanaconcept.network.PacketPavaneStop;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

/** J22: the Pavane, an RTS session started by pavane_defunts and driven from PavaneScreen. */
public class PavaneTest {
    /**
     * The session site; the search boxes and expected positions are all relative to it.
     */
    private static final double X = 300.5, Y = 65, Z = 300.5;
    private static final EntityType<?> ZOMBIE = EntityType.f_20501_, WITCH = EntityType.f_20495_,
            SKELETON = EntityType.f_20524_, WITHER = EntityType.f_20496_;
    /**
     * Only the first value seen per type is stored (putIfAbsent), so several kills() calls in one
     * test still restore the values from before that test.
     */
    private final Map<EntityType<?>, Integer> oldKills = new HashMap<>();
    /**
     * Saved because setUp forces isArkheRoot to false for every test.
     */
    private boolean oldRoot;

    private static ServerPlayer player() {
        return TestGame.game().player();
    }

    private static Item[] recipe() {
        return new Item[] {ModRunes.CONCEPT.get(), ModRunes.ESPRIT.get(), ModRunes.MORT.get(),
                ModRunes.INTERACTION.get(), ModRunes.MONDE.get()};
    }

    @BeforeEach
    void setUp() {
        // Runes and 5000 mana and mental are given so the cast is not stopped by a locked rune or
        // a lack of mana.
        TestGame.run("tp overworld " + X + " " + Y + " " + Z + " 0 0", "/arcana runes", "/arcana set mana 5000",
                "/arcana set mental 5000");
        oldRoot = TestGame.magic().isArkheRoot;
        TestGame.magic().isArkheRoot = false;
    }

    @AfterEach
    void tearDown() {
        PavaneManager manager = PavaneRegistry.getManager(player());
        if (manager != null) manager.stop();
        // Two ticks let the stop and its cleanup run before the screen check.
        TestGame.run("tick 2");
        if (TestGame.game().client().f_91080_ != null) TestGame.game().client().m_91152_(null);
        oldKills.forEach(PavaneTest::setKills);
        TestGame.magic().isArkheRoot = oldRoot;
    }

    private static void setKills(EntityType<?> type, int count) {
        player().m_8951_().m_6085_(player(), Stats.f_12986_.m_12902_(type), count);
    }

    /** Only these kills count: every type the spell reads is set, the others to 0. */
    private void kills(Object... typeAndCount) {
        // Zeroing the whole list first keeps kills left by other tests out of the reserve. The
        // arguments are then read as type and count pairs, so kills(ZOMBIE, 60) sets 60 zombie
        // kills.
        List<EntityType<?>> whitelist = List.of(ZOMBIE, EntityType.f_20562_, EntityType.f_20458_, SKELETON,
                EntityType.f_20481_, EntityType.f_20497_, EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20568_,
                EntityType.f_20518_, WITCH, EntityType.f_20453_, EntityType.f_20551_, EntityType.f_20512_,
                EntityType.f_217015_, EntityType.f_20565_, WITHER);
        for (EntityType<?> type : whitelist) {
            oldKills.putIfAbsent(type, player().m_8951_().m_13015_(Stats.f_12986_.m_12902_(type)));
            setKills(type, 0);
        }
        for (int i = 0; i < typeAndCount.length; i += 2) setKills((EntityType<?>) typeAndCount[i], (Integer) typeAndCount[i + 1]);
    }

    private static List<String> cast() {
        // Captures what the cast prints, then adds the output of one tick so the session's first
        // tick is included.
        List<String> out = TestGame.printedBy(() -> CastResolver.cast(player(), RuneSequence.of(List.of(recipe()))));
        out.addAll(TestGame.run("tick"));
        return out;
    }

    private static List<Mob> mobs(EntityType<?> type) {
        AABB box = new AABB(X - 40, Y - 10, Z - 40, X + 40, Y + 10, Z + 40);
        // Only living mobs of the given type are counted, copied into a mutable list.
        return new ArrayList<>(player().m_284548_().m_6443_(Mob.class, box, m -> m.m_6095_() == type && m.m_6084_()));
    }

    private static int markers() {
        AABB box = new AABB(X - 40, Y - 10, Z - 40, X + 40, Y + 10, Z + 40);
        return player().m_284548_().m_45976_(PavaneMarkerEntity.class, box).size();
    }

    @SuppressWarnings("unchecked")
    private static Map<EntityType<?>, Integer> shownReserve() throws ReflectiveOperationException {
        Field reserve = PavaneScreen.class.getDeclaredField("reserve");
        reserve.setAccessible(true);
        return new HashMap<>((Map<EntityType<?>, Integer>) reserve.get(PavaneScreen.getInstance()));
    }

    /**
     * The hover is followed by a tick so the screen sees it before the press and release, and a
     * last tick processes the click.
     */
    private static String[] hoverClick(int x, int y, String button) {
        return new String[] {"move " + x + " " + y, "tick", "click " + x + " " + y + " " + button,
                "release " + x + " " + y + " " + button, "tick"};
    }

    @Test
    void sessionDrivenFromTheScreen() {
        // 60 zombie kills at a ratio of 50 give one squad in reserve.
        kills(ZOMBIE, 60);
        List<String> out = TestGame.run(RuneWheelTest.castLines(recipe()));
        out.addAll(TestGame.run("tick", "screen"));
        assertTrue(TestGame.printed(out, "[screen] PavaneScreen"), out.toString());
        Entity drone = player().m_8954_();
        // The entity from m_8954_ must be an armor stand exactly 30 above the site.
        assertTrue(drone instanceof ArmorStand && drone.m_20186_() == Y + 30, String.valueOf(drone));

        // Arm the reserve button, then hold the left button over the ground below the drone.
        out = TestGame.run(hoverClick(40, 51, "left"));
        out.addAll(TestGame.run("move 213 120", "tick", "click 213 120", "tick", "release 213 120", "tick"));
        // One deploy places 10 zombies, each with a marker, and the client lists one unselected
        // zombie squad.
        assertTrue(TestGame.printed(out, "pavane_defunts.deploy [10, entity.minecraft.zombie]"), out.toString());
        assertEquals(10, mobs(ZOMBIE).size());
        assertEquals(10, markers());
        assertEquals(List.of(new PavaneScreen.SquadInfo(ZOMBIE, 10, false)), PavaneClientState.getPendingSquads());

        // A right click disarms; a left click on the army row selects the squad, a middle click
        // on a unit toggles it off (the screen is told).
        out = TestGame.run("click 213 120 right", "release 213 120 right");
        out.addAll(TestGame.run(hoverClick(390, 51, "left")));
        assertTrue(TestGame.printed(out, "squad_selected [entity.minecraft.zombie]"), out.toString());
        assertTrue(PavaneClientState.getPendingSquads().get(0).selected());
        out = TestGame.run(hoverClick(213, 120, "middle"));
        assertTrue(TestGame.printed(out, "selection_removed"), out.toString());
        assertFalse(PavaneClientState.getPendingSquads().get(0).selected());

        // Selected again, a left click on the ground orders the squad there.
        TestGame.run(hoverClick(213, 120, "middle"));
        Mob zombie = mobs(ZOMBIE).get(0);
        Vec3 before = zombie.m_20182_();
        TestGame.run(hoverClick(150, 60, "left"));
        TestGame.run("tick 5");
        // In 5 ticks after the order the zombie must have moved more than one block from where it
        // stood.
        assertTrue(zombie.m_20182_().m_82554_(before) > 1.0, zombie.m_20182_() + " from " + before);

        // The radial menu of the army row: the lower slice is the defensive stance.
        out = TestGame.run(hoverClick(390, 51, "right"));
        // Right-clicking the army row opens the radial menu; the click 18 pixels lower picks the
        // defensive slice.
        out.addAll(TestGame.run(hoverClick(390, 69, "left")));
        assertTrue(TestGame.printed(out, "squad_defensive"), out.toString());

        // W held flies the drone north (+Z), 0.5 a tick.
        double z = drone.m_20189_();
        TestGame.run("key W", "tick 10", "key W up", "tick");
        // 10 ticks at 0.5 a tick is 5 blocks, checked within 0.6.
        assertEquals(z + 5.0, drone.m_20189_(), 0.6);

        // The dissolve button ends the session.
        out = TestGame.run(hoverClick(35, 200, "left"));
        out.addAll(TestGame.run("tick", "screen"));
        assertTrue(TestGame.printed(out, "pavane_defunts.end"), out.toString());
        assertTrue(TestGame.printed(out, "[screen] none"), out.toString());
        assertNull(PavaneRegistry.getManager(player()));
        assertEquals(0, mobs(ZOMBIE).size());
        assertTrue(drone.m_213877_());
    }

    @Test
    void reserveComesFromKillsPerTypeRatio() throws ReflectiveOperationException {
        // Kills below a type's ratio give nothing: no session and no mana spent.
        kills(ZOMBIE, 49, SKELETON, 49);
        // 49 kills against a ratio of 50 give 0 squads for each type, so the cast fails with
        // no_souls and mana stays within 1 of 5000.
        List<String> out = cast();
        assertTrue(TestGame.printed(out, "pavane_defunts.no_souls"), out.toString());
        assertNull(PavaneRegistry.getManager(player()));
        assertEquals(5000f, TestGame.magic().getMana(), 1f);

        // zombie 120/50 = 2, witch 25/10 = 2, skeleton 49/50 = 0, wither 10/1 capped at 3 squads.
        kills(ZOMBIE, 120, WITCH, 25, SKELETON, 49, WITHER, 10);
        out = cast();
        out.addAll(TestGame.run("screen"));
        assertTrue(TestGame.printed(out, "[screen] PavaneScreen"), out.toString());
        // Skeleton, at 0 squads, is absent from the map rather than mapped to 0.
        assertEquals(Map.of(ZOMBIE, 2, WITCH, 2, WITHER, 3), shownReserve());
        assertNotNull(PavaneRegistry.getManager(player()));
    }

    @Test
    void deployNeedsAPointNearTheDroneAndASquadInReserve() {
        // A wither ratio of 1 turns 2 kills into two single-unit squads.
        kills(WITHER, 2); // two squads of one in reserve
        cast();
        PavaneManager manager = PavaneRegistry.getManager(player());
        // Without a point, the ray straight down from the drone finds the ground.
        manager.deployFromPacket(WITHER, Optional.empty());
        // The wither stands at y 65, the ground under the drone.
        assertEquals(Y, mobs(WITHER).get(0).m_20186_(), 1e-6);
        // A point beyond 150 blocks from the drone is refused.
        manager.deployFromPacket(WITHER, Optional.of(new Vec3(X + 200, Y, Z)));
        // X + 200 lies more than 150 blocks from the drone, so the count stays at 1.
        assertEquals(1, mobs(WITHER).size());
        // The second squad empties the reserve; a third deploys nothing.
        manager.deployFromPacket(WITHER, Optional.of(new Vec3(X, Y, Z + 5)));
        manager.deployFromPacket(WITHER, Optional.of(new Vec3(X, Y, Z - 5)));
        // The reserve is empty after the second deploy, so the third adds nothing and two withers
        // remain.
        assertEquals(2, mobs(WITHER).size());
    }

    @Test
    void upkeepDissolvesTheCostliestSquadThenEndsTheSession() {
        // 50 zombies give one squad of 10, and 10 witches give one squad of 4.
        kills(ZOMBIE, 50, WITCH, 10);
        cast();
        PavaneManager manager = PavaneRegistry.getManager(player());
        manager.deployFromPacket(ZOMBIE, Optional.empty());
        manager.deployFromPacket(WITCH, Optional.of(new Vec3(X + 10, Y, Z)));
        assertEquals(10, mobs(ZOMBIE).size());
        assertEquals(4, mobs(WITCH).size());

        // 10 zombies cost 0.5 a tick, 4 witches 0.8: with 1 mana the witches go, and mana runs out.
        List<String> out = TestGame.run("/arcana set mana 1", "tick");
        assertTrue(TestGame.printed(out, "pavane_defunts.mana_low"), out.toString());
        assertEquals(0, mobs(WITCH).size());
        assertEquals(10, mobs(ZOMBIE).size());
        assertEquals(0f, TestGame.magic().getMana());

        // Next tick the zombies go too, and with no mana and no squad the session ends.
        out = TestGame.run("tick 2", "screen");
        assertEquals(0, mobs(ZOMBIE).size());
        assertTrue(TestGame.printed(out, "pavane_defunts.end"), out.toString());
        assertTrue(TestGame.printed(out, "[screen] none"), out.toString());
        assertNull(PavaneRegistry.getManager(player()));
    }

    @Test
    void stopCleansUpTwoSessionsEndingInTheSameTick() {
        kills(ZOMBIE, 50);
        cast();
        PavaneManager manager = PavaneRegistry.getManager(player());
        Entity drone = player().m_8954_();
        manager.deployFromPacket(ZOMBIE, Optional.empty());
        // The team name uses the first 8 characters of the player's UUID string.
        String team = "pavane_" + player().m_20148_().toString().substring(0, 8);
        assertNotNull(player().m_284548_().m_6188_().m_83489_(team));
        assertEquals(10, markers());

        // A second player's session, ending as that player leaves while Dev dissolves his.
        ServerPlayer alex = new ServerPlayer(TestGame.game().server(), player().m_284548_(), "Alex");
        TestGame.game().server().getPlayerList().placeNewPlayer(alex);
        try {
            alex.m_6034_(X + 50, Y, Z);
            alex.m_8951_().m_6085_(alex, Stats.f_12986_.m_12902_(WITCH), 10);
            TestGame.magic(alex).setMana(5000);
            TestGame.magic(alex).setMentalCapacity(5000);
            CastResolver.cast(alex, RuneSequence.of(List.of(recipe())));
            assertNotNull(PavaneRegistry.getManager(alex));

            // The stop packet for the test player and Alex's disconnect both take effect in the
            // same tick.
            ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneStop());
            alex.disconnect();
            List<String> out = TestGame.run("tick", "screen");
            // No line tagged [host] may be printed in that tick, and both managers must be gone.
            assertFalse(TestGame.printed(out, "[host]"), out.toString());
            assertNull(PavaneRegistry.getManager(alex));
            assertNull(PavaneRegistry.getManager(player()));
            assertTrue(TestGame.printed(out, "[screen] none"), out.toString());
        } finally {
            // Alex is removed from the player list even if an assertion above failed.
            TestGame.game().server().getPlayerList().remove(alex);
        }
        // Afterwards m_8954_ returns the player again, he stands back at the site, and the drone,
        // zombies, markers and team are all gone.
        assertSame(player(), player().m_8954_());
        assertEquals(new Vec3(X, Y, Z), player().m_20182_());
        assertTrue(drone.m_213877_());
        assertEquals(0, mobs(ZOMBIE).size());
        assertEquals(0, markers());
        assertNull(player().m_284548_().m_6188_().m_83489_(team));
    }

    @Test
    void membersNeverTargetTheirOwnerOrEachOtherWithoutATeam() {
        kills(ZOMBIE, 50);
        cast();
        PavaneManager manager = PavaneRegistry.getManager(player());
        manager.deployFromPacket(ZOMBIE, Optional.empty());
        // The owner's team removed, as /team remove does: the owner and the squad are in no team.
        Scoreboard board = player().m_284548_().m_6188_();
        // Removes the owner's team, leaving the owner and the squad in no team.
        board.m_83475_(board.m_83500_(player().m_6302_()));
        // Every zombie is selected so the order below applies to the whole squad.
        manager.selectAllOfType(ZOMBIE);

        // The owner stands among them: an order, a tick in the normal stance, a tick in the defensive one.
        manager.giveOrderFromPacket(new Vec3(X + 3, Y, Z));
        // m_5448_ must be null for every zombie right after the order, after a tick in the normal
        // stance and after a tick in the defensive one.
        assertTrue(mobs(ZOMBIE).stream().allMatch(m -> m.m_5448_() == null));
        TestGame.run("tick");
        assertTrue(mobs(ZOMBIE).stream().allMatch(m -> m.m_5448_() == null));
        manager.applySquadOrder(ZOMBIE, PacketPavaneSquadOrder.Order.DEFENSIVE);
        TestGame.run("tick");
        assertTrue(mobs(ZOMBIE).stream().allMatch(m -> m.m_5448_() == null));
    }
}
