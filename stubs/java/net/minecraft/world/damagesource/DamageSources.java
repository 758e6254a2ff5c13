// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageSources, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    /** magic */
    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC);
    }

    /** A source of any type (the host uses it for typed damage, e.g. DamageTypes.key("fall")). */
    public DamageSource source(ResourceKey<DamageType> type) {
        return new DamageSource(type);
    }
}
