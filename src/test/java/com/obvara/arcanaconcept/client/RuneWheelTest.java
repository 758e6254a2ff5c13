package com.obvara.arcanaconcept.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.Window;
import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.ConceptPathways;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.world.item.Item;

/** J14: hold R, click runes on the wheel, release R: the server casts them. */
public class RuneWheelTest {

    /** The launcher line that clicks slot i of a ring of n runes (RuneWheelScreen's geometry). */
    public static String slotClick(int i, int n) {
        Window window = TestGame.game().client().m_91268_();
        double angle = Math.toRadians(i * (360.0 / n) - 90);
        int x = window.m_85445_() / 2 + (int) (Math.cos(angle) * 60);
        int y = window.m_85446_() / 2 + (int) (Math.sin(angle) * 60);
        return "click " + x + " " + y;
    }

    /** The click on this rune in the ring shown after the previous rune (null: the first ring). */
    public static String runeClick(Item previous, Item rune) {
        List<Item> ring = previous == null ? ConceptPathways.PILLARS : ConceptPathways.getOptionsFor(previous);
        if (!ring.contains(rune)) throw new IllegalArgumentException(rune + " is not offered after " + previous);
        return slotClick(ring.indexOf(rune), ring.size());
    }

    /** The launcher lines that cast these runes through the wheel. */
    public static String[] castLines(Item... runes) {
        List<String> lines = new ArrayList<>(List.of("key R", "tick"));
        Item previous = null;
        for (Item rune : runes) {
            lines.add(runeClick(previous, rune));
            previous = rune;
        }
        lines.add("key R up");
        lines.add("tick");
        return lines.toArray(new String[0]);
    }

    @Test
    void wheelCastsTheClickedRunesOnTheServer() {
        MagicData magic = TestGame.magic();
        Item energie = ModRunes.ENERGIE.get();
        TestGame.run("tp overworld 40 65 40 0 0", "/arcana runes", "/arcana set mana 100", "/arcana set mental 10");

        // Energie, Feu, a right click takes Feu back, Electricite: foudre (15 mana, 1 mental).
        List<String> out = TestGame.run("key R", "tick", "screen", runeClick(null, energie),
                runeClick(energie, ModRunes.FEU.get()), "click 5 5 right", runeClick(energie, ModRunes.ELECTRICITE.get()),
                "key R up", "tick", "screen");
        assertTrue(TestGame.printed(out, "[screen] RuneWheelScreen"), out.toString());
        assertTrue(TestGame.printed(out, "added minecraft:lightning_bolt"), out.toString());
        assertTrue(TestGame.printed(out, "[screen] none"), out.toString());
        assertEquals(85f, magic.getMana());
        assertEquals(9f, magic.getMental());

        // A locked rune fails: the wheel closes by itself and does not cast Energie (a dissonance).
        magic.getUnlockedRunes().remove(ModRunes.FEU.get());
        out = TestGame.run("key R", "tick", runeClick(null, energie), runeClick(energie, ModRunes.FEU.get()),
                "tick 20", "screen", "key R up", "tick");
        assertTrue(TestGame.printed(out, "[actionbar] message.arcanaconcept.rune_failure"), out.toString());
        assertTrue(TestGame.printed(out, "[screen] none"), out.toString());
        assertFalse(TestGame.printed(out, "cast_dissonance"), out.toString());
        TestGame.run("/arcana runes", "tick 5");
    }
}
