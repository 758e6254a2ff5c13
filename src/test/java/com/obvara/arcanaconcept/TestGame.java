package com.obvara.arcanaconcept;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import standin.Launcher;

/**
 * The game the tests play: the mod loaded once per JVM by the launcher, with the player "Dev"
 * logged in, in a fresh game folder. Lines run as typed into the launcher, and what the game
 * printed for them is returned.
 */
public final class TestGame {
    private static Launcher game;
    private static final StringBuilder printed = new StringBuilder();

    private TestGame() {
    }

    public static synchronized Launcher game() {
        if (game == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    printed.append((char) b);
                    console.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    printed.append(new String(b, off, len, StandardCharsets.UTF_8));
                    console.write(b, off, len);
                }
            }, true, StandardCharsets.UTF_8));
            game = new Launcher(tempDir("game"));
        }
        return game;
    }

    /** Runs the lines in the game and returns the lines it printed meanwhile. */
    public static List<String> run(String... lines) {
        return printedBy(() -> {
            for (String line : lines) game().run(line);
        });
    }

    /** Runs the code (a launcher line or the mod's own code) and returns the lines the game printed meanwhile. */
    public static synchronized List<String> printedBy(Runnable code) {
        game();
        int start = printed.length();
        code.run();
        String out = printed.substring(start).trim();
        return out.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(out.split("\\R")));
    }

    /** Sets the level's time of day, as the host's level data holds it (a /time set). */
    public static void setDayTime(ServerLevel level, long dayTime) {
        CompoundTag tag = level.saveLevelData();
        tag.m_128356_("DayTime", dayTime);
        level.loadLevelData(tag);
    }

    public static MagicData magic(Player player) {
        return player.getCapability(MagicDataProvider.PLAYER_MAGIC).orElse(null);
    }

    public static MagicData magic() {
        return magic(game().player());
    }

    /** True when some printed line contains the text. */
    public static boolean printed(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    public static File tempDir(String name) {
        try {
            return Files.createTempDirectory("arcana-" + name).toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
