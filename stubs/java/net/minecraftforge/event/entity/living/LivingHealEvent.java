// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingHealEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Posted before an entity heals; canceling it stops the healing. */
public class LivingHealEvent extends LivingEvent {
    public LivingHealEvent(LivingEntity entity) {
        super(entity);
    }
}
