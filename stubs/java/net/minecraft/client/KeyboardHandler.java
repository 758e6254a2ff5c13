// Stand-in for Minecraft/Forge class net.minecraft.client.KeyboardHandler, written for this mod (not the real thing).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.glfw.GLFW;

/**
 * The keyboard's entry points for the host: a key press or release updates GLFW's key table,
 * reaches the open screen, then is posted as InputEvent.Key on the Forge bus; typed characters
 * reach the open screen.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: key (GLFW code) goes down (action GLFW_PRESS) or up (GLFW_RELEASE). */
    public void keyPress(int key, int action) {
        minecraft.busy(() -> press(key, action));
    }

    private void press(int key, int action) {
        GLFW.setKeyState(key, action != GLFW.GLFW_RELEASE);
        int modifiers = modifiers();
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (action == GLFW.GLFW_RELEASE) screen.m_7920_(key, 0, modifiers);
            else screen.m_7933_(key, 0, modifiers);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, action, modifiers));
    }

    /** Host: a character typed on the keyboard. */
    public void charTyped(char c) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) minecraft.busy(() -> screen.m_5534_(c, modifiers()));
    }

    /** GLFW modifier bits from the keys held: 1 shift, 2 control. */
    private static int modifiers() {
        int mods = 0;
        if (GLFW.glfwGetKey(0L, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(0L, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS) mods |= 1;
        if (GLFW.glfwGetKey(0L, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(0L, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS) mods |= 2;
        return mods;
    }
}
