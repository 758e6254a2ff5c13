// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.attributes.Attributes, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** FOLLOW_RANGE */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
}
