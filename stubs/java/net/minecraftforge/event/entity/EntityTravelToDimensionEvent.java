// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.EntityTravelToDimensionEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Posted before an entity is moved to another dimension; canceling it keeps the entity where it is. */
public class EntityTravelToDimensionEvent extends EntityEvent {
    public EntityTravelToDimensionEvent(Entity entity) {
        super(entity);
    }
}
