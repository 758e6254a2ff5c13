// Stand-in for Minecraft/Forge class net.minecraftforge.registries.RegistryObject, written for this mod (not the real thing).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Holds a registry entry: empty until its DeferredRegister is filled by the RegisterEvent. */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    void fill(T value) {
        this.value = value;
    }
}
