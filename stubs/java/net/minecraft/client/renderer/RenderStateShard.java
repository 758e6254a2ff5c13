// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.RenderStateShard, written for this mod (not the real thing).
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    public static class ShaderStateShard extends RenderStateShard {
    }
}
