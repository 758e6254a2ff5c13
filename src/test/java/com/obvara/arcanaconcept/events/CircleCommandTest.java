/*
 * Checks the /arcana circle command through TestGame. circle() snapshots the script entities near
 * the player, runs the command, asserts the expected chat key and returns only the entities that
 * appeared. The single test then follows one circle's life tick by tick, stops a second one early,
 * and checks that a spell name with an extension is refused.
 */
package com.obvara.arcanaconcept.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;

import net.minecraft.server.level.ServerPlayer;

/** J4: /arcana circle spawns a script entity that lives its duration. */
class CircleCommandTest {

    /** Runs the command and returns the script entities it added around the player. */
    private static List<MagicScriptEntity> circle(String args, String expectedLine) {
        ServerPlayer player = TestGame.game().player();
        List<MagicScriptEntity> before = near(player);
        assertTrue(TestGame.printed(TestGame.run("/arcana circle " + args), expectedLine));
        List<MagicScriptEntity> added = new ArrayList<>(near(player));
        // Subtracting the snapshot keeps circles left near the player by earlier steps, such as
        // the stopped one, out of the result. When nothing spawned, the list is empty.
        added.removeAll(before);
        return added;
    }

    private static List<MagicScriptEntity> near(ServerPlayer player) {
        return player.level().m_45976_(MagicScriptEntity.class, player.m_20191_().m_82400_(2));
    }

    @Test
    void circleSpawnsForItsDurationAndRefusesTheExtension() {
        ServerPlayer player = TestGame.game().player();
        List<MagicScriptEntity> spawned = circle("soins 20", "circle.success");
        assertEquals(1, spawned.size());
        MagicScriptEntity circle = spawned.get(0);
        // The circle is placed 0.1 above the player's y, checked to within 1e-6.
        assertEquals(player.getY() + 0.1, circle.m_20186_(), 1e-6);

        // With a duration of 20, the circle is still alive after 19 ticks with a synced age of 19,
        // and the 20th tick removes it.
        TestGame.run("tick 19");
        assertFalse(circle.m_213877_());
        assertEquals(19, circle.getSyncedAge());
        TestGame.run("tick");
        assertTrue(circle.m_213877_());

        MagicScriptEntity stopped = circle("soins 100", "circle.success").get(0);
        // stopSpell ends a 100-tick circle early, and it is gone after the next tick instead of
        // after 100.
        stopped.stopSpell();
        TestGame.run("tick");
        assertTrue(stopped.m_213877_());

        // A name with an extension prints circle.error.extension and spawns no entity.
        assertTrue(circle("soins.magic 20", "circle.error.extension").isEmpty());
    }
}
