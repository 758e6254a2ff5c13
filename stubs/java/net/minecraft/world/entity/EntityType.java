// Stand-in for Minecraft/Forge class net.minecraft.world.entity.EntityType, written for this mod (not the real thing).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static class Builder<T extends Entity> {
    }
    public interface EntityFactory<T extends Entity> {
    }
}
