/*
 * One test loads the mod through TestGame and checks what it registered: the runes, entity types,
 * blocks and voxel block entity, a recipe for each listed spell, the network message count, the
 * rune wheel key and a renderer for every entity type.
 */
package com.obvara.arcanaconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.client.KeyInit;
import com.obvara.arcanaconcept.init.ModBlockEntities;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.network.ArcanaNetwork;

import net.minecraftforge.registries.ForgeRegistries;
import standin.ModLoader;

/** J1: what loading the mod through the launcher registered. */
class LoadingTest {
    /**
     * Twenty spell ids. getRecipeFor gives an empty list for an unknown id, so each one that is
     * missing fails the check below, named by its id.
     */
    private static final List<String> SPELLS = List.of("instant_grace", "foudre", "foudre_zone", "mur_feu",
            "lance_ardente", "tempete_eclaires", "bateau", "mur_pierre", "rempart_damnes", "eveil_chlorophyllien",
            "onde_choc", "controle_meteo", "fantasion", "ragnarok", "pas_evanescence", "sillage_mondes",
            "refuge_dimensionnel", "soins", "onde_vitalite", "pavane_defunts");

    @Test
    void loadingRegistersEverything() throws Exception {
        TestGame.game();
        assertEquals(24, ModRunes.RUNES.getEntries().size());
        // Each deferred rune must resolve to the very item the global item registry holds under
        // its id.
        ModRunes.RUNES.getEntries().forEach(r -> assertEquals(r.get(), ForgeRegistries.ITEMS.getValue(r.getId())));
        assertEquals(7, ModEntities.ENTITY_TYPES.getEntries().size());
        assertEquals(2, ModBlocks.BLOCKS.getEntries().size());
        assertEquals(ModBlockEntities.VOXEL_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(ModBlockEntities.VOXEL_BE.getId()));
        for (String spell : SPELLS) assertFalse(SpellRegistry.getRecipeFor(spell).isEmpty(), spell);

        // The channel keeps its registered messages in a private map named byId, read here by
        // reflection to count them. Adding or removing a packet changes the expected 19.
        Field byId = ArcanaNetwork.CHANNEL.getClass().getDeclaredField("byId");
        byId.setAccessible(true);
        assertEquals(19, ((Map<?, ?>) byId.get(ArcanaNetwork.CHANNEL)).size());

        assertTrue(ModLoader.KEY_MAPPINGS.contains(KeyInit.OPEN_RUNE_WHEEL));
        // The wheel key's default binding must be R.
        assertEquals(org.lwjgl.glfw.GLFW.GLFW_KEY_R, KeyInit.OPEN_RUNE_WHEEL.getKey().m_84873_());
        // Each entity type needs a renderer. The failure message is the type's id.
        ModEntities.ENTITY_TYPES.getEntries().forEach(t -> assertTrue(ModLoader.ENTITY_RENDERERS.containsKey(t.get()), t.getId().toString()));
    }
}
