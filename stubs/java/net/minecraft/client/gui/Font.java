// Stand-in for Minecraft/Forge class net.minecraft.client.gui.Font, written for this mod (not the real thing).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed-width font: every visible character is 6 pixels wide, lines are 9 high. § codes take no
 * room (they colour the text that follows).
 */
public class Font {
    static final int CHAR_WIDTH = 6;
    static final char SECTION = '\u00a7';

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        return visibleLength(text) * CHAR_WIDTH;
    }

    static int visibleLength(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == SECTION && i + 1 < text.length()) {
                i++;
            } else if (c != '\n') {
                n++;
            }
        }
        return n;
    }

    /**
     * Word wrap: breaks at '\n' and between words so each line fits maxWidth (a word longer than a
     * line is cut). § codes still active at a break are repeated at the start of the next line.
     */
    List<String> wrap(String text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        String carried = "";
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder(carried);
            int lineLen = 0;
            for (String word : paragraph.split(" ", -1)) {
                int wordLen = visibleLength(word);
                int needed = lineLen == 0 ? wordLen : lineLen + 1 + wordLen;
                if (lineLen > 0 && needed > maxChars) {
                    String done = line.toString();
                    lines.add(done);
                    carried = activeCodes(done);
                    line = new StringBuilder(carried);
                    lineLen = 0;
                }
                if (lineLen > 0) {
                    line.append(' ');
                    lineLen++;
                }
                // A word longer than a whole line is cut into line-sized pieces.
                while (lineLen == 0 && wordLen > maxChars) {
                    int cut = indexAfterVisible(word, maxChars);
                    String piece = line + word.substring(0, cut);
                    lines.add(piece);
                    carried = activeCodes(piece);
                    line = new StringBuilder(carried);
                    word = word.substring(cut);
                    wordLen = visibleLength(word);
                }
                line.append(word);
                lineLen += wordLen;
            }
            String done = line.toString();
            lines.add(done);
            carried = activeCodes(done);
        }
        return lines;
    }

    private static int indexAfterVisible(String text, int count) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (n == count) return i;
            char c = text.charAt(i);
            if (c == SECTION && i + 1 < text.length()) i++;
            else n++;
        }
        return text.length();
    }

    /** The § codes in effect at the end of the text: the last colour (or reset) and the styles after it. */
    private static String activeCodes(String text) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != SECTION) continue;
            char code = Character.toLowerCase(text.charAt(i + 1));
            boolean colourOrReset = (code >= '0' && code <= '9') || (code >= 'a' && code <= 'f') || code == 'r';
            if (colourOrReset) codes.setLength(0);
            codes.append(SECTION).append(code);
            i++;
        }
        return codes.toString();
    }
}
