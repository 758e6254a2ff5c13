// Stand-in for Minecraft/Forge class net.minecraft.client.KeyMapping, written for this mod (not the real thing).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding: a translation key, the bound key and a category. */
public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(type, keyCode);
    }

    /** Forge's getKey: the bound key. */
    public InputConstants.Key getKey() { return key; }
}
