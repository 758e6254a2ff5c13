/*
 * Checks the MagicData capability across respawn and restart. A respawn copies the stored fields
 * into a new data object for the new player and drops the timers. A full restart in a separate JVM
 * shows that player data and the world's alignment counter are written to disk and read back.
 * launch() starts the launcher on a temporary game folder, feeds it command lines on standard
 * input and collects its merged output. The restart test calls it twice on the same folder, so the
 * second run sees what the first one saved.
 */
package com.obvara.arcanaconcept.magic;

import static com.obvara.arcanaconcept.TestGame.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.world.ArcanaWorldData;

import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;

/** J7: the player's MagicData capability: saved, loaded, copied on respawn, sent to the client. */
class MagicDataTest {

    @Test
    void respawnKeepsTheData() {
        ServerPlayer old = TestGame.game().player();
        TestGame.run("/arcana set mana 77");
        MagicData before = TestGame.magic(old);
        // Kept so the shared flag can be put back at the end.
        boolean opened = before.hasOpenedGrimoire;
        before.getUnlockedRunes().clear();
        before.getDiscoveredSpells().clear();
        // Exactly one rune and one spell are left, so list equality after the respawn checks both
        // contents and count.
        before.unlockRune(ModRunes.FEU.get());
        before.discoverSpell("foudre");
        before.hasOpenedGrimoire = true;
        before.combatTicks = 40;
        before.graceTimer = 30;
        before.consolidationTicks = 20;

        assertTrue(printed(TestGame.run("do respawn"), "Dev respawned"));
        ServerPlayer fresh = TestGame.game().player();
        MagicData after = TestGame.magic(fresh);
        // A respawn builds a new player and a new data object, so equal values prove a copy rather
        // than the same reference.
        assertNotSame(old, fresh);
        assertNotSame(before, after);
        assertEquals(77f, after.getMana());
        // Setting mana to 77 by command also set the max to 77.
        assertEquals(77f, after.getMaxMana());
        assertEquals(List.of(ModRunes.FEU.get()), after.getUnlockedRunes());
        assertEquals(List.of("foudre"), after.getDiscoveredSpells());
        assertTrue(after.hasOpenedGrimoire);
        assertEquals(0, after.combatTicks + after.graceTimer + after.consolidationTicks, "timers are not copied");
        assertFalse(old.getCapability(MagicDataProvider.PLAYER_MAGIC).isPresent(), "the old player's data is invalidated again");
        // The client's rune list after the respawn must equal the server's, so the copied data was
        // also sent.
        assertEquals(after.getUnlockedRunes(), TestGame.magic(TestGame.game().client().f_91074_).getUnlockedRunes());
        after.hasOpenedGrimoire = opened;
    }

    @Test
    void savedWithThePlayerAndLoadedAtTheNextStart() throws Exception {
        File dir = TestGame.tempDir("restart");
        // 24100 ticks is one full day of 24000 plus 100, enough for exactly one day to be counted
        // since the last alignment.
        List<String> first = launch(dir, "view " + dir + "/sky.png", "/arcana set mana 321", "tick 24100", "quit");
        assertTrue(printed(first, "fog colour 0.01 0.01 0.05"), "at login the client is told a new world is on its alignment day");
        assertTrue(printed(first, "[game] stopped and saved"), first.toString());
        try (var files = Files.walk(dir.toPath())) {
            // Searches the whole folder for the world data file; orElseThrow fails the test if it
            // was never written.
            File saved = files.filter(p -> p.endsWith("arcanaconcept_data.dat")).findFirst().orElseThrow().toFile();
            // The saved compound is read back under the key "data" and loaded through
            // ArcanaWorldData.load.
            assertEquals(1, ArcanaWorldData.load(NbtIo.m_128937_(saved).m_128469_("data")).daysSinceLastAlignment, "one day counted");
        }

        List<String> second = launch(dir, "/arcana mystat");
        // %.1f with the default locale yields the same text the second run is checked against for
        // 321.
        String mana = String.format("%.1f", 321f);
        assertTrue(printed(second, "mystat.mana [" + mana + ", " + mana + "]"), second.toString());
    }

    /** Starts the launcher in another JVM on that game folder, types the lines and returns what it printed. */
    private static List<String> launch(File dir, String... lines) throws Exception {
        // Appends the context loader's URLs to java.class.path so the child JVM can load the test
        // classes and the launcher.
        StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader loader) {
            for (URL url : loader.getURLs()) classPath.append(File.pathSeparator).append(new File(url.toURI()));
        }
        // Errors are merged into standard output so one reader sees every line the process prints.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath.toString(),
                "standin.Launcher", "--dir", dir.getPath()).redirectErrorStream(true).start();
        // Closing the writer after the last line ends the child's input, even when no quit line is
        // given, as in the second launch.
        try (Writer in = new java.io.OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) in.write(line + "\n");
        }
        List<String> out = new ArrayList<>();
        // Reads until the child closes its output. waitFor then gives up to 60 seconds, and the
        // test fails if the process has not exited by then.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            reader.lines().forEach(out::add);
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return out;
    }
}
