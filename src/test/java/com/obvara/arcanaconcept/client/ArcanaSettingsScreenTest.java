package com.obvara.arcanaconcept.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.config.ArcanaClientConfig;

import net.minecraft.client.Minecraft;

/**
 * J19: the settings opened from the wheel's gear icon. Nodes lerp out from the centre one step a
 * frame, so some ticks pass before clicking them. GUI 427x240: interaction node (213, 77),
 * grimoire node (176, 141); the open panel's toggle or "-" button at (299, 125) or (271, 125).
 */
class ArcanaSettingsScreenTest {
    private final Minecraft mc = TestGame.game().client();

    @AfterEach
    void restore() {
        mc.m_91152_(null);
        ArcanaClientConfig config = ArcanaClientConfig.load();
        config.useClickToSelect = true;
        config.setGrimoireScale(1.0f);
    }

    @Test
    void settingsToggleAndScaleAreSavedAndReadBack() throws IOException {
        restore();
        TestGame.run("move 213 120", "key R", "tick", "click 410 18", "key R up", "tick 12");
        assertInstanceOf(ArcanaSettingsScreen.class, mc.f_91080_);
        assertTrue(Frame.of().has("gui.arcanaconcept.settings.node.links"));

        TestGame.run("click 213 77", "click 299 125");
        File file = new File(mc.f_91069_, "config/arcanaconcept-client.json");
        assertTrue(Files.readString(file.toPath()).contains("\"useClickToSelect\": false"));

        // Escape closes the panel first; the grimoire node's "-" steps the scale down, rounded to a tenth.
        TestGame.run("key ESCAPE", "tick 6", "click 176 141", "click 271 125", "click 271 125", "tick");
        assertTrue(Frame.of().has("80%"));
        TestGame.run("key ESCAPE", "key ESCAPE");
        assertInstanceOf(RuneWheelScreen.class, mc.f_91080_);
        TestGame.run("tick");
        assertNull(mc.f_91080_);

        // The next screens read the file back: the grimoire book is 80 % of the 854x480 window (not 683x383).
        assertFalse(ArcanaClientConfig.load().useClickToSelect);
        TestGame.run("move 213 120", "key R", "tick", "click 213 120", "key R up", "tick");
        assertTrue(Frame.of().blits.contains("textures/gui/grimoire_ouvert.png 683x384"), Frame.of().blits.toString());
    }

    @Test
    void grimoireScaleStaysWithinItsBounds() throws IOException {
        ArcanaClientConfig config = ArcanaClientConfig.load();
        config.setGrimoireScale(0.5f);
        mc.m_91152_(new ArcanaSettingsScreen(null));
        TestGame.run("tick 12", "click 176 141", "click 271 125", "tick");
        assertTrue(Frame.of().has("40%"));
        // At the limit the "-" button is disabled and a click changes nothing.
        TestGame.run("click 271 125", "tick");
        assertEquals(0.4f, ArcanaClientConfig.load().grimoireScale, 1e-6);

        File file = new File(mc.f_91069_, "config/arcanaconcept-client.json");
        Files.writeString(file.toPath(), "{\"grimoireScale\": 0.1, \"grimoireWidth\": 0.9}");
        ArcanaClientConfig loaded = ArcanaClientConfig.load();
        assertEquals(0.4f, loaded.grimoireScale, 1e-6);
        assertEquals(0.4f, loaded.grimoireWidth, 1e-6);
    }
}
