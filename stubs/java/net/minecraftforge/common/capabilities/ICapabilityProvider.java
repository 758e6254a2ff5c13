// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.ICapabilityProvider, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    /** The capability's instance, or LazyOptional.empty() when this provider does not have it. */
    <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }
}
