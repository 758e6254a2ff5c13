/*
 * Registers 24 rune items as plain items with default properties, each named "rune_" plus a
 * lowercase word, in the four groups marked by the comments. RUNES holds nothing but these runes,
 * which lets ConceptPathways read its entries as the full rune list. register(IEventBus) must
 * attach RUNES to the mod bus before any RegistryObject here is read.
 */
package com.obvara.arcanaconcept.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRunes {
    /**
     * Must stay declared above the rune fields. Static fields initialise in source order, so
     * otherwise rune() would see RUNES as null and throw.
     */
    public static final DeferredRegister<Item> RUNES = DeferredRegister.create(ForgeRegistries.ITEMS, "arcanaconcept");

    // Matériauté (Set 1)
    public static final RegistryObject<Item> MATIERE = rune("matiere");       // Materialius
    public static final RegistryObject<Item> INTERACTION = rune("interaction"); // Interactio
    public static final RegistryObject<Item> ELECTRICITE = rune("electricite"); // Electricius
    public static final RegistryObject<Item> VENT = rune("vent");             // Ventia
    public static final RegistryObject<Item> TERRE = rune("terre");           // Terra
    public static final RegistryObject<Item> EAU = rune("eau");               // Aqua
    public static final RegistryObject<Item> FEU = rune("feu");               // Flamme
    public static final RegistryObject<Item> BOIS = rune("bois");

    // Concept (Set 2)
    public static final RegistryObject<Item> VECTEUR = rune("vecteur");       // Vector
    public static final RegistryObject<Item> GRAVITE = rune("gravite");       // Gravitas
    public static final RegistryObject<Item> NEGATION = rune("negation");     // Negatio
    public static final RegistryObject<Item> CONCEPT = rune("concept");       // Concept
    public static final RegistryObject<Item> ESPRIT = rune("esprit");         // Animus
    public static final RegistryObject<Item> MONDE = rune("monde");           // Mundus
    public static final RegistryObject<Item> COSMOS = rune("cosmos");
    // Dimension (Set 3)
    public static final RegistryObject<Item> DIMENSION = rune("dimension");   // Dimensio
    public static final RegistryObject<Item> VIE = rune("vie");
    public static final RegistryObject<Item> MORT = rune("mort");
    public static final RegistryObject<Item> ENERGIE = rune("energie");
    public static final RegistryObject<Item> LUMIERE = rune("lumiere");
    public static final RegistryObject<Item> TENEBRE = rune("tenebre");
    // Modificateurs
    public static final RegistryObject<Item> ZONE = rune("zone");             // Area
    public static final RegistryObject<Item> AUGMENTE = rune("augmente");     // Augmentus
    public static final RegistryObject<Item> DIMINUE = rune("diminue");       // Deminutio

    /**
     * Adds the prefix, so rune("vent") registers "arcanaconcept:rune_vent". Passing a name already
     * used makes DeferredRegister reject the duplicate.
     */
    private static RegistryObject<Item> rune(String name) {
        return RUNES.register("rune_" + name, () -> new Item(new Item.Properties()));
    }

    /**
     * Without this call the item suppliers never run, and every get() on the fields above fails.
     */
    public static void register(IEventBus eventBus) {
        RUNES.register(eventBus);
    }
}
