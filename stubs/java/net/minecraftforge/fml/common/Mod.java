// Stand-in for Minecraft/Forge class net.minecraftforge.fml.common.Mod, written for this mod (not the real thing).
package net.minecraftforge.fml.common;

public @interface Mod {
    public @interface EventBusSubscriber {
    }
}
