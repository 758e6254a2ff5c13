/*
 * Opens the grimoire from the wheel's centre and walks through it: the hub, the spells node and
 * its pages, the runes index with an unlocked and a locked rune, and an Alaric section. Frame
 * checks the texts, recipe items and layer alphas along the way. The player's unlocked runes,
 * discovered spells and mental cap are saved first and restored in finally, so a failed assert
 * still leaves the shared game as it was.
 */
package com.obvara.arcanaconcept.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.config.ArcanaClientConfig;
import com.obvara.arcanaconcept.magic.ConceptPathways;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;

/** J18: the grimoire opened from the wheel's centre icon (GUI 427x240; the book fills the window at scale 1). */
class GrimoireScreenTest {
    /**
     * Shared navigation clicks in GUI pixels. BACK leaves one level, NEXT turns the page, and
     * BUTTON browses the selected node.
     */
    private static final String BACK = "click 213 221", NEXT = "click 370 221", BUTTON = "click 260 52";

    @Test
    void grimoireShowsHubIndexesPagesAndLayers() {
        Minecraft mc = TestGame.game().client();
        MagicData data = TestGame.magic();
        List<Item> runes = new ArrayList<>(data.getUnlockedRunes());
        List<String> spells = new ArrayList<>(data.getDiscoveredSpells());
        float maxMental = data.getMaxMental();
        Item first = ConceptPathways.ALL_RUNES_INDEX.get(0), second = ConceptPathways.ALL_RUNES_INDEX.get(1);
        try {
            // Scale 1 is set first because every click coordinate below assumes the book fills the
            // window.
            ArcanaClientConfig.load().setGrimoireScale(1.0f);
            data.getUnlockedRunes().clear();
            data.unlockRune(first);
            data.unlockRune(second);
            data.setDiscoveredSpells(List.of("instant_grace", "controle_meteo"));
            data.setMaxMentalCapacity(2000);
            // Clicking the wheel's centre while R is held opens the grimoire instead of casting.
            TestGame.run("move 213 120", "key R", "tick", "click 213 120", "key R up", "tick");
            assertInstanceOf(GrimoireScreen.class, mc.f_91080_);
            assertTrue(Frame.of().has("gui.arcanaconcept.grimoire.mind_palace"));

            // Spells node, its browse button: one spell a page, recipe from the registry, layers by the wheel.
            TestGame.run("click 327 110");
            assertTrue(Frame.of().has("spells_count : 2"));
            TestGame.run(BUTTON);
            Frame f = Frame.of();
            assertTrue(f.has("spell.arcanaconcept.instant_grace.name"));
            // The page's items must equal the registry recipe, in the same order.
            assertEquals(SpellRegistry.getRecipeFor("instant_grace").stream().map(String::valueOf).toList(), f.items);
            // The focused layer is drawn at alpha 0xFF and the other at 0x3F. Scrolling by 1 swaps
            // which layer is focused.
            assertEquals(0xFF, f.alpha("instant_grace.a"));
            assertEquals(0x3F, f.alpha("instant_grace.b"));
            TestGame.run("scroll 1");
            f = Frame.of();
            assertEquals(0x3F, f.alpha("instant_grace.a"));
            assertEquals(0xFF, f.alpha("instant_grace.b"));
            // Scrolling back by 1 returns the focus to layer a before the page turns.
            TestGame.run("scroll -1", NEXT);
            f = Frame.of();
            assertTrue(f.has("2 / 2") && f.has("spell.arcanaconcept.controle_meteo.name"), f.lines().toString());
            // On the last page the next label is not drawn.
            assertFalse(Frame.of().has("grimoire.nav.next"));

            // Back to the hub, the runes index and its pages: rune i shows its own layers.
            TestGame.run(BACK, BACK, "click 221 57");
            // Only first and second were unlocked, so 2 of the 24 runes count.
            assertTrue(Frame.of().has("progress : 2 / 24"));
            TestGame.run(BUTTON, NEXT);
            f = Frame.of();
            // One NEXT from the index's first page reaches the second rune, which is unlocked, so
            // its layer a text shows.
            assertTrue(f.has("2 / 24"));
            assertTrue(f.has("rune.arcanaconcept." + name(second) + ".a"), f.lines().toString());
            TestGame.run(NEXT);
            f = Frame.of();
            // The third rune is locked: it shows the unknown-rune text and its hint instead of its
            // layers.
            assertTrue(f.has("gui.arcanaconcept.unknown_rune"));
            assertTrue(f.has("rune.arcanaconcept." + name(ConceptPathways.ALL_RUNES_INDEX.get(2)) + ".hint"));

            // A section from the Alaric index, read two pages at a time.
            TestGame.run(BACK, BACK, "click 109 80", BUTTON);
            f = Frame.of();
            // An Alaric section shows two pages side by side, so NEXT moves from pages 1 and 2 to
            // pages 3 and 4.
            assertTrue(f.has("grimoire.alaric.p1.a") && f.has("grimoire.alaric.p2.a"));
            TestGame.run(NEXT);
            f = Frame.of();
            assertTrue(f.has("grimoire.alaric.p3.a") && f.has("grimoire.alaric.p4.a"));
            TestGame.run("key ESCAPE");
            assertNull(mc.f_91080_);
        } finally {
            mc.m_91152_(null);
            data.getUnlockedRunes().clear();
            data.getUnlockedRunes().addAll(runes);
            data.setDiscoveredSpells(spells);
            data.setMaxMentalCapacity(maxMental);
            // Ends with R released, so the key is not left held for the next test.
            TestGame.run("key R", "tick", "key R up", "tick");
        }
    }

    private static String name(Item rune) {
        // Takes the text after "rune_", where 5 is the length of "rune_"; for example,
        // "x:rune_feu" gives "feu".
        return rune.toString().substring(rune.toString().indexOf("rune_") + 5);
    }
}
