// Stand-in for Minecraft/Forge class net.minecraft.network.chat.Component, written for this mod (not the real thing).
package net.minecraft.network.chat;

/**
 * A piece of chat text. There is no language table: a translatable shows its key, followed by its
 * arguments in brackets when it has any.
 */
public interface Component {

    /** The plain text, § codes inside strings kept as they are. */
    String getString();

    /** Stand-in helper for the font: the text with each part's colour and styles written as § codes. */
    String getStyledString();

    static MutableComponent m_237113_(String text) {
        return MutableComponent.literalOf(text == null ? "" : text);
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatableOf(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatableOf(key, args);
    }

    static MutableComponent translatable(String key) {
        return m_237115_(key);
    }

    static MutableComponent translatable(String key, Object... args) {
        return m_237110_(key, args);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literalOf("");
    }
}
