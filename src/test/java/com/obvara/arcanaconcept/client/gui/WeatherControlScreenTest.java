package com.obvara.arcanaconcept.client.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.OpenWeatherGuiPacket;
import com.obvara.arcanaconcept.network.WeatherChangePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/** J21: the weather screen the server opens; the half circle is centred at (213, 160), radius 90, Apply at (213, 225). */
class WeatherControlScreenTest {
    private final Minecraft mc = TestGame.game().client();
    private final ServerPlayer player = TestGame.game().player();

    /** Casts controle_meteo from the wheel (interaction, monde, esprit): the server opens the screen. */
    private void cast() {
        TestGame.run("move 213 120", "key R", "tick", "click 162 90", "click 264 90", "click 162 150", "key R up", "tick");
        assertInstanceOf(WeatherControlScreen.class, mc.f_91080_);
    }

    @Test
    void dragPicksTheWeatherAndApplyOrEnterSetsIt() {
        ServerLevel level = player.serverLevel();
        MagicData data = TestGame.magic();
        MagicData saved = new MagicData();
        saved.copyFrom(data);
        try {
            data.setUnlockedRunesFromIds(ModRunes.RUNES.getEntries().stream().map(r -> Item.m_41393_(r.get())).toList());
            data.setMana(10000);
            data.setMentalCapacity(1000);
            data.setMaxMentalCapacity(1000);
            cast();
            // Grab the handle at the top (rain), drag it to the right end (thunder), Apply.
            TestGame.run("click 213 75", "tick", "move 300 150", "tick", "release 300 150", "click 213 225", "release 213 225");
            assertNull(mc.f_91080_);
            assertTrue(level.m_46470_());

            cast();
            TestGame.run("click 213 75", "release 213 75", "key ENTER", "key ENTER up");
            assertTrue(level.m_46471_() && !level.m_46470_());

            // Below the horizon the handle snaps to the nearest end: right of the centre is thunder.
            cast();
            TestGame.run("click 293 165", "release 293 165", "key ENTER", "key ENTER up");
            assertTrue(level.m_46470_());

            // Each cast changes the weather once; the server opens the screen, a client cannot.
            ArcanaNetwork.CHANNEL.sendToServer(new WeatherChangePacket(0));
            assertTrue(level.m_46470_());
            ArcanaNetwork.CHANNEL.sendToServer(new OpenWeatherGuiPacket());
            assertNull(mc.f_91080_);

            cast();
            TestGame.run("click 123 160", "release 123 160", "click 213 225", "release 213 225");
        } finally {
            data.copyFrom(saved);
            TestGame.run("key R", "tick", "key R up", "tick");
        }
        assertFalse(level.m_46471_());
    }
}
