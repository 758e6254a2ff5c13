// Stand-in for Minecraft/Forge class net.minecraft.world.entity.EquipmentSlot, written for this mod (not the real thing).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
