/*
 * Drives the admin terminal through launcher lines (type, key, move, click, tick) and checks the
 * text that Frame.of() reads from the drawn screen. The last drawn line is always the prompt, and
 * cmd finds a command's output between its echo and that prompt. After each test the screen is
 * closed and left control released, so that no test leaves a screen or a held key behind.
 */
package com.obvara.arcanaconcept.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.client.Minecraft;

/** J20: the admin terminal, read through the lines it draws (the log's last page, then the prompt). */
class AdminTerminalScreenTest {
    private final Minecraft mc = TestGame.game().client();

    @AfterEach
    void close() {
        mc.m_91152_(null);
        // Releasing left control covers a test that failed between the control press and its
        // release in the nano steps.
        TestGame.run("key LEFT_CONTROL up");
    }

    /** Types a command, presses Enter and returns the lines drawn after its echo. */
    private static List<String> cmd(String line) {
        TestGame.run("type " + line, "key ENTER");
        List<String> lines = Frame.of().lines();
        // The search starts one line above the prompt. After "pwd" the last lines are
        // "root@arcana:/root# pwd", "/root" and the prompt, so echo steps back once and the result
        // is ["/root"]. A command that prints nothing matches at once and gives an empty list.
        int echo = lines.size() - 2;
        while (!lines.get(echo).endsWith("# " + line)) echo--;
        return lines.subList(echo + 1, lines.size() - 1);
    }

    private static String prompt() {
        List<String> lines = Frame.of().lines();
        return lines.get(lines.size() - 1);
    }

    @Test
    void arkheRootOpensTheTerminalFromTheWheel() {
        MagicData data = TestGame.magic();
        try {
            // The server grants root; opening the wheel syncs it to the client.
            data.isArkheRoot = true;
            // Holding R opens the wheel, the click at 213,120 picks the entry there, and releasing
            // R lets the terminal open.
            TestGame.run("move 213 120", "key R", "tick", "click 213 120", "key R up", "tick");
            assertInstanceOf(AdminTerminalScreen.class, mc.f_91080_);
            assertTrue(Frame.of().has("bash-5.1# systemctl status arcana-core"));
            assertEquals(List.of("root"), cmd("whoami"));
            cmd("cd /home/alaric");
            List<String> out = TestGame.run("type ./grimoire", "key ENTER");
            assertInstanceOf(GrimoireScreen.class, mc.f_91080_);
            assertTrue(TestGame.printed(out, "Interface du Grimoire"), out.toString());
        } finally {
            data.isArkheRoot = false;
            // The client's copy was synced while the wheel was open, so both copies are cleared to
            // keep later tests from seeing root.
            TestGame.magic(mc.f_91074_).isArkheRoot = false;
        }
    }

    @Test
    void pathsResolveAndErrorsAreReported() {
        // Set directly as the client's screen, without the wheel, the terminal starts in /root.
        mc.m_91152_(new AdminTerminalScreen());
        assertEquals(List.of("/root"), cmd("pwd"));
        assertEquals(List.of("§aFINAL_NOTICE.bin"), cmd("ls"));
        cmd("cd /home/alaric/");
        cmd("cd private/");
        assertEquals(List.of("/home/alaric/private"), cmd("pwd"));
        cmd("cd ..");
        assertEquals(List.of("/home/alaric"), cmd("pwd"));
        cmd("cd ..");
        cmd("cd ..");
        // Here the directory is already /, so this third "cd .." leaves it at /, as the pwd below
        // shows.
        cmd("cd ..");
        assertEquals(List.of("/"), cmd("pwd"));
        assertEquals(List.of("§bbin/", "§betc/", "§bhome/", "§broot/", "§bsys/", "§bvar/"), cmd("ls"));
        assertEquals(List.of("-bash: cd: sys: No such file or directory"), cmd("cd sys"));
        assertEquals(List.of("-bash: cd: etc/physics.conf: No such file or directory"), cmd("cd etc/physics.conf"));
        // With no argument, cd goes back to /root.
        cmd("cd");
        assertEquals(List.of("/root"), cmd("pwd"));

        assertEquals(List.of("cat: missing file operand"), cmd("cat"));
        assertEquals(List.of("cat: /var/log: Is a directory"), cmd("cat /var/log"));
        assertEquals(List.of("cat: /var/log/auth.log: No such file or directory"), cmd("cat /var/log/auth.log"));
        assertEquals(List.of("§ffile.arcanaconcept.final_notice"), cmd("cat FINAL_NOTICE.bin"));
        assertEquals(List.of("nano: /etc: Is a directory"), cmd("nano /etc"));
        // A bare command name is not looked up in the current directory. The grimoire only runs as
        // "./grimoire" from /home/alaric.
        assertEquals(List.of("-bash: grimoire: command not found"), cmd("grimoire"));
        assertEquals(List.of("-bash: foo: command not found"), cmd("foo"));
        TestGame.run("type clear", "key ENTER");
        // After clear only the prompt is drawn, and the next output starts again from the top
        // line.
        assertEquals(List.of(prompt()), Frame.of().lines());
        TestGame.run("type pwd", "key ENTER");
        assertEquals(List.of("root@arcana:/root# pwd", "/root"), Frame.of().lines().subList(0, 2), "drawn from the top after clear");
    }

    @Test
    void typingTabHistoryNanoAndExit() {
        mc.m_91152_(new AdminTerminalScreen());
        cmd("cd /home/alaric");
        // Tab completion ignores case: "FR" completes to fragments.txt.
        TestGame.run("type cat FR", "key TAB");
        assertTrue(prompt().startsWith("root@arcana:/home/alaric# cat fragments.txt"), prompt());
        TestGame.run("key ENTER");
        // A space after an empty prompt makes the next Tab list every entry of the current
        // directory on one line.
        mc.f_91068_.charTyped(' ');
        TestGame.run("key TAB");
        assertTrue(Frame.of().has("fragments.txt  notes_atlas.log  synode_journal.log  private/  grimoire"));

        // History: the unfinished input comes back after the newest entry; a blank line is not stored.
        TestGame.run("key BACKSPACE", "key ENTER", "type pw", "key UP");
        assertTrue(prompt().startsWith("root@arcana:/home/alaric# cat fragments.txt"), prompt());
        TestGame.run("key UP");
        assertTrue(prompt().startsWith("root@arcana:/home/alaric# cd /home/alaric"), prompt());
        TestGame.run("key DOWN", "key DOWN");
        assertTrue(prompt().startsWith("root@arcana:/home/alaric# pw"), prompt());

        // nano shows the file, ignores typing, and Ctrl+X returns to the prompt.
        TestGame.run("key BACKSPACE", "key BACKSPACE", "type nano private/breach_notes.txt", "key ENTER", "type q");
        Frame nano = Frame.of();
        assertTrue(nano.has("File: /home/alaric/private/breach_notes.txt") && nano.has("file.arcanaconcept.breach_notes"));
        // X alone is ignored by nano; only X pressed while left control is held closes it.
        TestGame.run("key X", "key X up", "key LEFT_CONTROL", "key X", "key LEFT_CONTROL up");
        // With the input empty, the prompt ends in either "_" or " ", depending on the cursor
        // blink.
        assertTrue(prompt().matches("root@arcana:/home/alaric# [_ ]"), prompt());

        TestGame.run("type exit", "key ENTER");
        // The exit command closes the screen entirely, leaving no screen open.
        assertNull(mc.f_91080_);
    }
}
