/*
 * Runs the /arcana player commands through the test game and checks both the printed keys and the
 * values held on the server player, the client player and the ClientMagicStats statics. Invalid
 * values and unusable command sources are checked to leave mana as it was.
 */
package com.obvara.arcanaconcept.events;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.client.ClientMagicStats;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.registries.RegistryObject;

/** J2, J3: the /arcana player commands, their sync to the client and the mistakes that change nothing. */
class ArcanaCommandsTest {

    private static MagicData clientMagic() {
        // MagicData of the player held in the client's f_91074_ field, the copy the sync reaches.
        return TestGame.magic(TestGame.game().client().f_91074_);
    }

    @Test
    void setManaMentalAndMystat() {
        List<String> out = TestGame.run("/arcana set mana 200", "/arcana set mental 30", "/arcana mystat");
        assertTrue(printed(out, "command.arcanaconcept.mana.success [200.0]"), out.toString());
        assertTrue(printed(out, "command.arcanaconcept.mental.success [30.0]"), out.toString());
        // String.format follows the JVM's default locale, so the expected mystat text matches
        // either decimal separator; the success lines above are fixed text.
        String mana = String.format("%.1f", 200f), mental = String.format("%.1f", 30f);
        // Current and maximum both read 200, since one set command changes both.
        assertTrue(printed(out, "mystat.mana [" + mana + ", " + mana + "]"), out.toString());
        assertTrue(printed(out, "mystat.mental [" + mental + ", " + mental + "]"), out.toString());

        MagicData server = TestGame.magic(), client = clientMagic();
        // Maximum mana and current mental on the server, current mana and maximum mental on the
        // client, so each set reaches both fields on both sides.
        assertEquals(200f, server.getMaxMana());
        assertEquals(30f, server.getMental());
        assertEquals(200f, client.getMana());
        assertEquals(30f, client.getMaxMental());
        assertEquals(200f, ClientMagicStats.maxMana);
        assertEquals(30f, ClientMagicStats.mental);
    }

    @Test
    void runesUnlocksAllAndSyncs() {
        // Cleared first, so the command alone has to unlock everything.
        TestGame.magic().getUnlockedRunes().clear();
        List<String> out = TestGame.run("/arcana runes");
        assertTrue(printed(out, "command.arcanaconcept.runes.success"), out.toString());
        List<?> all = ModRunes.RUNES.getEntries().stream().map(RegistryObject::get).toList();
        // Compared as sets, so order does not matter; the size check pins the registry at 24
        // runes.
        assertEquals(new HashSet<>(all), new HashSet<>(TestGame.magic().getUnlockedRunes()));
        assertEquals(24, TestGame.magic().getUnlockedRunes().size());
        assertEquals(TestGame.magic().getUnlockedRunes(), clientMagic().getUnlockedRunes());
    }

    @Test
    void mistakesChangeNothing() {
        // The -1 is refused and mana stays 40.
        TestGame.run("/arcana set mana 40", "/arcana set mana -1");
        MinecraftServer server = TestGame.game().server();
        Commands commands = new Commands();
        // A source tied to the player at permission level 0, then one with no entity at level 4;
        // neither changes the player's mana.
        commands.performPrefixedCommand(new CommandSourceStack(TestGame.game().player(), 0, server), "/arcana set mana 5");
        commands.performPrefixedCommand(new CommandSourceStack(null, 4, server), "/arcana set mana 5");
        assertEquals(40f, TestGame.magic().getMana());
    }
}
