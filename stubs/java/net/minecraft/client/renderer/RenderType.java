// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.RenderType, written for this mod (not the real thing).
package net.minecraft.client.renderer;

public abstract class RenderType extends RenderStateShard {
    public static class CompositeState {
    }
}
