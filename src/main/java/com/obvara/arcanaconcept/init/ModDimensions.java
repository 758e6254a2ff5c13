/*
 * Holds two level keys in the "arcanaconcept" namespace, "atlas" and "refuge_storage". They only
 * name levels and create none themselves.
 */
package com.obvara.arcanaconcept.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ModDimensions {
    public static final ResourceKey<Level> ATLAS_KEY = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("arcanaconcept", "atlas"));
    // Ou on stock
    public static final ResourceKey<Level> REFUGE_KEY = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("arcanaconcept", "refuge_storage"));
}
