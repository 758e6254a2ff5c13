/*
 * Drives one shared test game through a chain of casts and checks what each one prints, along with
 * the mana, mental, discovered spells, grace timer and consolidation of the server-side MagicData
 * and of the client's copy. Each cast is built from rune items into the lines the rune wheel would
 * send and then run through TestGame. All steps share one player and one MagicData, so their order
 * matters: a step either sets mana and mental by command or relies on what the step before left.
 * The server config is edited on disk and reloaded, and the edit is undone in a finally block. The
 * last lines put position, mana, mental, health and three effects back.
 */
package com.obvara.arcanaconcept.magic.cast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.RuneWheelTest;
import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;

/** J15: CastResolver's rules, each cast from the wheel. */
class CastResolverTest {
    /** What a few ticks of passive regeneration may add. */
    private static final float REGEN = 0.5f;

    /**
     * Answers every line printed while the wheel's cast lines ran, so callers can look for a
     * message key in it.
     */
    private static List<String> cast(Item... runes) {
        return TestGame.run(RuneWheelTest.castLines(runes));
    }

    /**
     * Edits the config by plain text replacement and then reloads the spec from the file. If from
     * does not appear exactly, spacing included, the file is written back unchanged and nothing
     * changes.
     */
    private static void setServerConfig(String from, String to) throws Exception {
        File file = new File(TestGame.game().client().f_91069_, "config/arcanaconcept-server.toml");
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
        ArcanaConfig.SERVER_SPEC.load(file);
    }

    @Test
    void castRules() throws Exception {
        ServerPlayer player = TestGame.game().player();
        MagicData magic = TestGame.magic();
        // The client player's MagicData is read separately so the test can check that the server
        // synced its values to the client.
        MagicData client = TestGame.magic(TestGame.game().client().f_91074_);
        Item[] soins = {ModRunes.CONCEPT.get(), ModRunes.ESPRIT.get(), ModRunes.VIE.get()};
        // Removing soins from the discovered spells lets the first cast prove that it discovers
        // the spell. With mana 150 and mental 10, a successful cast leaves 150 - 100 = 50 mana and
        // 10 - 3 = 7 mental.
        TestGame.run("tp overworld 40 65 40 0 0", "/arcana runes", "/arcana set mana 150", "/arcana set mental 10");
        magic.getDiscoveredSpells().remove("soins");

        // Success: soins (rank 4) pays 100 mana and Fibonacci(4) = 3 mental, is discovered, the client synced.
        List<String> out = cast(soins);
        assertTrue(TestGame.printed(out, "added arcanaconcept:magic_script"), out.toString());
        // REGEN is the tolerance that absorbs regeneration during the ticks the cast takes.
        assertEquals(50f, magic.getMana(), REGEN);
        assertEquals(7f, magic.getMental(), REGEN);
        assertTrue(magic.getDiscoveredSpells().contains("soins"));
        assertEquals(50f, client.getMana(), REGEN);
        assertEquals(7f, client.getMental(), REGEN);
        assertTrue(client.getDiscoveredSpells().contains("soins"));

        // Not enough mana: a plain failure.
        out = cast(soins);
        // This cast starts with the 50 mana left from the first, which is below the cost of 100.
        // Mental staying at 7 shows that nothing was taken.
        assertTrue(TestGame.printed(out, "message.arcanaconcept.cast_no_mana"), out.toString());
        assertEquals(7f, magic.getMental(), REGEN);

        // Enough mana but not enough mental: backlash, an explosion and damage, both emptied.
        TestGame.run("/arcana set mana 150", "/arcana set mental 2");
        float health = player.m_21223_();
        out = cast(soins);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.backlash_title"), out.toString());
        assertEquals(0f, magic.getMana(), REGEN);
        assertEquals(0f, magic.getMental(), REGEN);
        assertTrue(player.m_21223_() < health);
        // Health is refilled so the later steps start from full health again.
        player.m_21153_(player.m_21233_());

        // Rank 0 instant_grace is free and opens the grace window...
        TestGame.run("/arcana set mana 0", "/arcana set mental 0");
        // This is the rune sequence the steps below treat as instant_grace; it succeeds with 0
        // mana and 0 mental.
        out = cast(ModRunes.CONCEPT.get(), ModRunes.NEGATION.get(), ModRunes.MONDE.get(), ModRunes.ESPRIT.get());
        assertTrue(TestGame.printed(out, "message.arcanaconcept.grace_start"), out.toString());
        assertEquals(0f, magic.getMana(), REGEN);
        assertTrue(magic.graceTimer > 0);
        // ...in which a spell without resources is forced, at the price of a consolidation.
        out = cast(soins);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.grace_force"), out.toString());
        assertTrue(TestGame.printed(out, "added arcanaconcept:magic_script"), out.toString());
        // The expected consolidation is (mental cost 3 + mana cost 100) × 100 = 10300 ticks,
        // within 2. The grace timer returning to 0 shows that forcing the spell used up the
        // window.
        assertEquals((3 + 100) * 100, magic.consolidationTicks, 2);
        assertEquals(0, magic.graceTimer);
        // Consolidation is cleared by hand so the next steps start without it.
        magic.consolidationTicks = 0;

        // Arkhe root in single player: cast for free.
        magic.isArkheRoot = true;
        out = cast(soins);
        assertTrue(TestGame.printed(out, "added arcanaconcept:magic_script"), out.toString());
        assertEquals(0f, magic.getMana(), REGEN);
        magic.isArkheRoot = false;

        // A spell switched off in the server config is refused, with nothing paid.
        TestGame.run("/arcana set mana 1000", "/arcana set mental 100");
        setServerConfig("allow_pas_evanescence = true", "allow_pas_evanescence = false");
        try {
            out = cast(ModRunes.DIMENSION.get(), ModRunes.MONDE.get(), ModRunes.COSMOS.get(), ModRunes.NEGATION.get());
        } finally {
            // Restoring the config in finally keeps the spell switched off only for this one cast,
            // even if the cast throws.
            setServerConfig("allow_pas_evanescence = false", "allow_pas_evanescence = true");
        }
        assertTrue(TestGame.printed(out, "message.arcanaconcept.spell_rejected_by_world"), out.toString());
        // No teleport line, and mental still at 100, show the refused spell had no effect and cost
        // nothing.
        assertFalse(TestGame.printed(out, "[teleport]"), out.toString());
        assertEquals(100f, magic.getMental(), REGEN);

        // An unknown sequence is a dissonance.
        out = cast(ModRunes.ENERGIE.get());
        assertTrue(TestGame.printed(out, "message.arcanaconcept.cast_dissonance"), out.toString());

        // Inside the atlas every cast is refused.
        TestGame.run("tp arcanaconcept:atlas 0 100 0");
        out = cast(soins);
        assertTrue(TestGame.printed(out, "message.arcanaconcept.error_sillage"), out.toString());
        assertEquals(100f, magic.getMental(), REGEN);

        // Puts back the spot, mana, mental and full health, and removes three effects the casts
        // may have left.
        TestGame.run("tp overworld 40 65 40 0 0", "/arcana set mana 100", "/arcana set mental 10");
        player.m_21153_(player.m_21233_());
        for (var effect : List.of(MobEffects.f_19610_, MobEffects.f_19597_, MobEffects.f_216964_)) player.removeEffect(effect);
    }
}
