// Stand-in for Minecraft/Forge class net.minecraft.world.level.entity.EntityTypeTest, written for this mod (not the real thing).
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

/** Picks the entities of one kind (EntityType implements it: same type). */
public interface EntityTypeTest<B, T extends B> {
    /** tryCast: the entity as T when it matches, else null. */
    @Nullable
    T m_141992_(B entity);
}
