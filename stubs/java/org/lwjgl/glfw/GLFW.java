// Stand-in for Minecraft/Forge class org.lwjgl.glfw.GLFW, written for this mod (not the real thing).
package org.lwjgl.glfw;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The keyboard and mouse as a device: GLFW's key codes, and a table of the keys and buttons held
 * down, which the host sets when the player presses or releases them.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;

    public static final int GLFW_MOD_CONTROL = 2;

    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;

    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;

    private static final Set<Integer> keysDown = new HashSet<>();
    private static final Set<Integer> buttonsDown = new HashSet<>();

    /** Key names the host accepts besides single letters and digits. */
    private static final Map<String, Integer> NAMED_KEYS = new HashMap<>();
    static {
        NAMED_KEYS.put("SPACE", GLFW_KEY_SPACE);
        NAMED_KEYS.put("ESCAPE", GLFW_KEY_ESCAPE);
        NAMED_KEYS.put("ESC", GLFW_KEY_ESCAPE);
        NAMED_KEYS.put("ENTER", GLFW_KEY_ENTER);
        NAMED_KEYS.put("TAB", GLFW_KEY_TAB);
        NAMED_KEYS.put("BACKSPACE", GLFW_KEY_BACKSPACE);
        NAMED_KEYS.put("DELETE", GLFW_KEY_DELETE);
        NAMED_KEYS.put("RIGHT", GLFW_KEY_RIGHT);
        NAMED_KEYS.put("LEFT", GLFW_KEY_LEFT);
        NAMED_KEYS.put("DOWN", GLFW_KEY_DOWN);
        NAMED_KEYS.put("UP", GLFW_KEY_UP);
        NAMED_KEYS.put("KP_ENTER", GLFW_KEY_KP_ENTER);
        NAMED_KEYS.put("LEFT_SHIFT", GLFW_KEY_LEFT_SHIFT);
        NAMED_KEYS.put("SHIFT", GLFW_KEY_LEFT_SHIFT);
        NAMED_KEYS.put("LEFT_CONTROL", GLFW_KEY_LEFT_CONTROL);
        NAMED_KEYS.put("CONTROL", GLFW_KEY_LEFT_CONTROL);
        NAMED_KEYS.put("CTRL", GLFW_KEY_LEFT_CONTROL);
        NAMED_KEYS.put("RIGHT_SHIFT", GLFW_KEY_RIGHT_SHIFT);
        NAMED_KEYS.put("RIGHT_CONTROL", GLFW_KEY_RIGHT_CONTROL);
    }

    public static int glfwGetKey(long window, int key) {
        return keysDown.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        return buttonsDown.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Host: a key goes down or up. */
    public static void setKeyState(int key, boolean down) {
        if (down) keysDown.add(key); else keysDown.remove(key);
    }

    /** Host: a mouse button goes down or up. */
    public static void setMouseButtonState(int button, boolean down) {
        if (down) buttonsDown.add(button); else buttonsDown.remove(button);
    }

    /** Host: the key code for a name such as "R", "7", "ESCAPE" or "LEFT_SHIFT"; -1 if unknown. */
    public static int keyByName(String name) {
        String n = name.toUpperCase();
        if (n.length() == 1) {
            char c = n.charAt(0);
            if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) return c;
        }
        Integer code = NAMED_KEYS.get(n);
        return code == null ? -1 : code;
    }
}
