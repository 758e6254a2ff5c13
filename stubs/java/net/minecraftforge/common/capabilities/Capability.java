// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.Capability, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** One object per capability type name (see CapabilityManager), compared by identity. */
public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    /** The given optional when toCheck is this capability, otherwise an empty one. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
