// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplate {
}
