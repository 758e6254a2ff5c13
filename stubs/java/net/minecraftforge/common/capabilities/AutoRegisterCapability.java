// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.AutoRegisterCapability, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A marker: CapabilityManager.get makes a capability for any type name on first use. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegisterCapability {
}
