/*
 * Tests the overworld's days-since-alignment counter kept in ArcanaWorldData and the static
 * ClientSkyHandler.isAlignmentNight flag it drives. Time is moved only forward, by ticking to a
 * chosen time of day, so day rollovers happen just as in play. Both tests set the counter directly
 * first and leave it at zero or after a wrap.
 */
package com.obvara.arcanaconcept.events;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.ClientSkyHandler;
import com.obvara.arcanaconcept.world.ArcanaWorldData;

import net.minecraft.server.level.ServerLevel;

/** J5, J9: the alignment day counter of the overworld and the night flag sent to the client. */
class AlignmentClockTest {

    private static ServerLevel overworld() {
        return TestGame.game().server().m_129783_();
    }

    /** Ticks until the overworld's time of day is the given one. */
    private static void tickToTimeOfDay(long time) {
        // Forward distance to the target, taken modulo one day: at 13000 with target 1000,
        // floorMod(-12000, 24000) = 12000 ticks; already there gives 0 and no command.
        long ticks = Math.floorMod(time - overworld().getDayTime() % 24000, 24000L);
        if (ticks > 0) TestGame.run("tick " + ticks);
    }

    @Test
    void setAlignmentThenNightTurnsTheSkyOn() {
        tickToTimeOfDay(12000);
        ArcanaWorldData data = ArcanaWorldData.get(overworld());
        // Set to a mid-cycle day so the command's reset to 0 can be seen.
        data.daysSinceLastAlignment = 12;
        List<String> out = TestGame.run("/arcana set alignment");
        assertTrue(printed(out, "command.arcanaconcept.alignment.success"), out.toString());
        assertEquals(0, data.daysSinceLastAlignment);
        assertTrue(ClientSkyHandler.isAlignmentNight, "every player is told at once");

        // At 12040 the flag is off again; by 13040 it is on.
        TestGame.run("tick 40");
        assertFalse(ClientSkyHandler.isAlignmentNight, "still day");
        TestGame.run("tick 1000");
        assertTrue(ClientSkyHandler.isAlignmentNight, "night of the alignment day");
        tickToTimeOfDay(1000);
        // Going to 1000 crossed a day boundary and moved the counter, so it is reset here.
        data.daysSinceLastAlignment = 0;
    }

    @Test
    void daysCountPerOverworldDayAndWrapAfterThirty() {
        tickToTimeOfDay(23990);
        ArcanaWorldData data = ArcanaWorldData.get(overworld());
        data.daysSinceLastAlignment = 28;
        // 23990 + 20 crosses midnight, and day 28 becomes 29.
        TestGame.run("tick 20");
        assertEquals(29, data.daysSinceLastAlignment);
        tickToTimeOfDay(14000);
        assertFalse(ClientSkyHandler.isAlignmentNight, "night of an ordinary day");
        // The next midnight takes 29 to 30, which wraps to 0.
        tickToTimeOfDay(10);
        assertEquals(0, data.daysSinceLastAlignment);
    }
}
