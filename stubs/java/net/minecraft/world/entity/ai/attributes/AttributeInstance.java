// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.attributes.AttributeInstance, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.attributes;

/** One attribute's base value on one entity (no modifiers here). */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }
}
