// Stand-in for Minecraft/Forge class net.minecraftforge.client.event.InputEvent, written for this mod (not the real thing).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A keyboard key changed: key is the GLFW key code, action 1 press, 0 release, 2 repeat. */
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }
}
