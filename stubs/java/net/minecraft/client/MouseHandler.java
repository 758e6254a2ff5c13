// Stand-in for Minecraft/Forge class net.minecraft.client.MouseHandler, written for this mod (not the real thing).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/**
 * The mouse: its position in window pixels, and the host's entry points that move it, press and
 * release buttons and scroll, each reaching the open screen in GUI units.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int heldButton = -1;

    MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** xpos, in window pixels */
    public double m_91589_() {
        return xpos;
    }

    /** ypos, in window pixels */
    public double m_91594_() {
        return ypos;
    }

    /** Host: the cursor's position in GUI units (what screens receive). */
    public double guiX() {
        return xpos / minecraft.m_91268_().m_85449_();
    }

    public double guiY() {
        return ypos / minecraft.m_91268_().m_85449_();
    }

    /** Host: move the cursor to a GUI position; with a button held, the screen sees a drag. */
    public void move(double guiX, double guiY) {
        double oldX = guiX();
        double oldY = guiY();
        double scale = minecraft.m_91268_().m_85449_();
        xpos = guiX * scale;
        ypos = guiY * scale;
        Screen screen = minecraft.f_91080_;
        if (screen != null && heldButton >= 0) {
            minecraft.busy(() -> screen.m_7979_(guiX, guiY, heldButton, guiX - oldX, guiY - oldY));
        }
    }

    /** Host: press (down) or release a button (GLFW_MOUSE_BUTTON_*) at the cursor. */
    public void press(int button, boolean down) {
        GLFW.setMouseButtonState(button, down);
        heldButton = down ? button : -1;
        Screen screen = minecraft.f_91080_;
        if (screen == null) return;
        if (down) minecraft.busy(() -> screen.m_6375_(guiX(), guiY(), button));
        else minecraft.busy(() -> screen.m_6348_(guiX(), guiY(), button));
    }

    /** Host: scroll the wheel by delta notches (positive: up) at the cursor. */
    public void scroll(double delta) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) minecraft.busy(() -> screen.m_6050_(guiX(), guiY(), delta));
    }
}
