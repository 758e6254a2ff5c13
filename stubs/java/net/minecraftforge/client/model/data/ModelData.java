// Stand-in for Minecraft/Forge class net.minecraftforge.client.model.data.ModelData, written for this mod (not the real thing).
package net.minecraftforge.client.model.data;

public class ModelData {
    public static class Builder {
    }
}
