// Stand-in for Minecraft/Forge class com.mojang.blaze3d.platform.InputConstants, written for this mod (not the real thing).
package com.mojang.blaze3d.platform;

public class InputConstants {

    /** One physical key or button: its type and code. */
    public static class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        /** getValue: the GLFW key code. */
        public int m_84873_() { return value; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() { return type.hashCode() * 31 + value; }
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
