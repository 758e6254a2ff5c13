package com.obvara.arcanaconcept.events;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

/** J2, J3: the /arcana player commands, their sync to the client and the mistakes they refuse. */
class ArcanaCommandsTest {

    private static MagicData clientMagic() {
        return TestGame.magic(TestGame.game().client().f_91074_);
    }

    @Test
    void setManaMentalAndMystat() {
        List<String> out = TestGame.run("/arcana set mana 200", "/arcana set mental 30", "/arcana mystat");
        assertTrue(printed(out, "command.arcanaconcept.mana.success [200.0]"), out.toString());
        assertTrue(printed(out, "command.arcanaconcept.mental.success [30.0]"), out.toString());
        String mana = String.format("%.1f", 200f), mental = String.format("%.1f", 30f);
        assertTrue(printed(out, "mystat.mana [" + mana + ", " + mana + "]"), out.toString());
        assertTrue(printed(out, "mystat.mental [" + mental + ", " + mental + "]"), out.toString());

        MagicData server = TestGame.magic(), client = clientMagic();
        assertEquals(200f, server.getMaxMana());
        assertEquals(30f, server.getMental());
        assertEquals(200f, client.getMana());
        assertEquals(30f, client.getMaxMental());
        assertEquals(200f, ClientMagicStats.maxMana);
        assertEquals(30f, ClientMagicStats.mental);
    }

    @Test
    void runesUnlocksAllAndSyncs() {
        TestGame.magic().getUnlockedRunes().clear();
        List<String> out = TestGame.run("/arcana runes");
        assertTrue(printed(out, "command.arcanaconcept.runes.success"), out.toString());
        List<?> all = ModRunes.RUNES.getEntries().stream().map(RegistryObject::get).toList();
        assertEquals(new HashSet<>(all), new HashSet<>(TestGame.magic().getUnlockedRunes()));
        assertEquals(24, TestGame.magic().getUnlockedRunes().size());
        assertEquals(TestGame.magic().getUnlockedRunes(), clientMagic().getUnlockedRunes());
    }

    @Test
    void mistakesAreShownAndChangeNothing() {
        TestGame.run("/arcana set mana 40");
        List<String> out = TestGame.run("/arcana set mana -1");
        assertTrue(printed(out, "must not be less than 0"), out.toString());
        assertEquals(40f, TestGame.magic().getMana());

        MinecraftServer server = TestGame.game().server();
        Commands commands = new Commands();
        CommandSourceStack member = new CommandSourceStack(TestGame.game().player(), 0, server);
        assertTrue(shown(() -> commands.performPrefixedCommand(member, "/arcana set mana 5")).contains("permission"));
        CommandSourceStack console = new CommandSourceStack(null, 4, server);
        for (String command : List.of("/arcana set mana 5", "/arcana set mental 5", "/arcana mystat", "/arcana runes")) {
            assertTrue(shown(() -> commands.performPrefixedCommand(console, command)).contains("player is required"), command);
        }
        assertEquals(40f, TestGame.magic().getMana());
    }

    /** What the game printed while the action ran. */
    private static String shown(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }
}
