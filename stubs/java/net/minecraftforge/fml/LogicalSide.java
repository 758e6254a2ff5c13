// Stand-in for Minecraft/Forge class net.minecraftforge.fml.LogicalSide, written for this mod (not the real thing).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isServer() {
        return this == SERVER;
    }
}
