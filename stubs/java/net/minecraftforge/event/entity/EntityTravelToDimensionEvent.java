// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.EntityTravelToDimensionEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity;

public class EntityTravelToDimensionEvent extends EntityEvent {
}
