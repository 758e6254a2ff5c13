// Stand-in for Minecraft/Forge class com.mojang.blaze3d.platform.Window, written for this mod (not the real thing).
package com.mojang.blaze3d.platform;

/** The game window: a size in pixels and a GUI scale (GUI units are pixels / scale). */
public class Window {
    private final long handle;
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(long handle, int width, int height, int guiScale) {
        this.handle = handle;
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getWindow: the native handle GLFW calls take. */
    public long m_85439_() { return handle; }

    /** getWidth, in pixels */
    public int m_85441_() { return width; }

    /** getHeight, in pixels */
    public int m_85442_() { return height; }

    /** getGuiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }

    /** getGuiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }

    /** getGuiScale */
    public double m_85449_() { return guiScale; }
}
