// Stand-in for Minecraft/Forge class net.minecraftforge.event.entity.living.LivingEvent, written for this mod (not the real thing).
package net.minecraftforge.event.entity.living;

import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
}
