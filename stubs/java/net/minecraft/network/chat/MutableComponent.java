// Stand-in for Minecraft/Forge class net.minecraft.network.chat.MutableComponent, written for this mod (not the real thing).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Literal text or a translation key with arguments, a set of formattings, and appended siblings.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literalOf(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translatableOf(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args);
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String more) {
        return m_7220_(Component.m_237113_(more));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        addFormat(format);
        return this;
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formatsToAdd) {
        for (ChatFormatting f : formatsToAdd) addFormat(f);
        return this;
    }

    private void addFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            formats.clear();
            return;
        }
        if (format.isColor()) formats.removeIf(ChatFormatting::isColor);
        formats.add(format);
    }

    private String ownText() {
        if (key == null) return text;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append(" [");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            Object a = args[i];
            sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return sb.append(']').toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String getStyledString() {
        // §r first, so text before this part cannot colour it; then this part's own formats.
        StringBuilder style = new StringBuilder(ChatFormatting.RESET.toString());
        for (ChatFormatting f : formats) style.append(f);
        String prefix = style.toString();
        StringBuilder sb = new StringBuilder(prefix).append(ownText());
        for (Component s : siblings) {
            // A sibling starts from this component's style, as it inherits it.
            sb.append(prefix).append(s.getStyledString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // This gives the plain text in this stub, unlike Minecraft, whose toString describes the
        // contents, style and siblings.
        return getString();
    }
}
