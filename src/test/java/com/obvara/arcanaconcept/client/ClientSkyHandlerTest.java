/*
 * Checks the client sky on an alignment night at three heights, then on an ordinary night. It
 * looks at the shader cube, the fog colour and range, dust particles above Y 200, and camera roll
 * while levitating. view() has the launcher render and describe a frame; roll() reads the roll
 * value from that description. The test changes the world's alignment counter, the day time and
 * the player's mana, and puts each back before it ends.
 */
package com.obvara.arcanaconcept.client;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.world.ArcanaWorldData;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;

/** J31: the client sky on an alignment night (sky shader cube, fog, particles above Y 200, camera roll with levitation). */
class ClientSkyHandlerTest {

    private static String view() {
        // The launcher writes a PNG into a temporary directory and prints lines tagged "[view]".
        // They are joined so that contains() can match across them.
        List<String> out = TestGame.run("view " + TestGame.tempDir("sky") + "/view.png");
        assertTrue(printed(out, "[view]"), out.toString());
        return String.join("\n", out);
    }

    private static float roll(String view) {
        // Takes the first signed decimal after "camera roll"; for example, "camera roll -0.153"
        // gives -0.153f. The assert fails if the text is missing.
        Matcher m = Pattern.compile("camera roll (-?[0-9.]+)").matcher(view);
        assertTrue(m.find(), view);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void alignmentNightChangesFogParticlesAndRoll() throws Exception {
        ServerLevel overworld = TestGame.game().server().m_129783_();
        // The field is private and static, so it is read by reflection, and get(null) needs no
        // instance.
        Field shader = ClientSkyHandler.class.getDeclaredField("arcanaShader");
        shader.setAccessible(true);
        assertNotNull(shader.get(null), "the shader's program file was read and its registration reached its callback");

        ArcanaWorldData data = ArcanaWorldData.get(overworld);
        int days = data.daysSinceLastAlignment;
        long dayTime = overworld.getDayTime();
        TestGame.run("tp minecraft:overworld 0 65 0");
        // Integer division drops to the start of the current day, and 14000 moves into the night;
        // for example, 30500 becomes 24000, then 38000.
        TestGame.setDayTime(overworld, dayTime / 24000 * 24000 + 14000);
        // Zero days since the last alignment makes tonight an alignment night.
        data.daysSinceLastAlignment = 0;
        TestGame.run("tick 20");
        assertTrue(view().contains("0 particles; camera roll 0.000; fog colour 0.01 0.01 0.05, fog 20 to 100; "
                + "after sky: 24 vertices with shader arcanaconcept:arcana_sky"));

        TestGame.run("tp 0 250 0", "tick 1");
        ClientLevel level = TestGame.game().client().f_91073_;
        List<ClientLevel.Particle> particles = level.particles();
        assertEquals(20, particles.stream().filter(p -> p.options() instanceof DustParticleOptions).count());
        for (ClientLevel.Particle p : particles) {
            // The distance is horizontal, from the X=0, Z=0 column where the player stands.
            double dist = Math.hypot(p.x(), p.z());
            assertTrue(dist >= 5 && dist <= 30 && p.y() >= 240 && p.y() <= 280, p.toString());
        }
        assertTrue(view().contains("camera roll 0.000"), "no roll below Y 315");

        // Low mana, so the alignment ritual (J10) does not start up there.
        float mana = TestGame.magic().getMana();
        TestGame.magic().setMana(0f);
        TestGame.run("tp 0 320 0", "do effect levitation 100", "tick 1");
        // Two separate views give two rolls. Each must be within 0.2, and at least one must be
        // non-zero.
        List<Float> rolls = List.of(roll(view()), roll(view()));
        assertTrue(rolls.stream().allMatch(r -> Math.abs(r) <= 0.2f) && rolls.stream().anyMatch(r -> r != 0f),
                "levitating at Y 320 rolls each frame by up to 0.2: " + rolls);

        TestGame.game().player().removeEffect(MobEffects.f_19620_);
        TestGame.magic().setMana(mana);
        data.daysSinceLastAlignment = 1;
        TestGame.run("tp 0 65 0", "tick 20");
        assertTrue(view().contains("after sky: nothing drawn"), "an ordinary night");
        // Puts back the counter and the day time saved at the start.
        data.daysSinceLastAlignment = days;
        TestGame.setDayTime(overworld, dayTime);
    }
}
