// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.GameRenderer, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Owns the main camera. No shaders are compiled, so the built-in shader getters give null. */
public class GameRenderer {
    private final Camera mainCamera = new Camera();

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return null;
    }
}
