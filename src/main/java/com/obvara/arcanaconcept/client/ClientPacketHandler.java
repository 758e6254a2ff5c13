package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.network.PacketPavaneStatsSync;
import com.obvara.arcanaconcept.network.PacketSyncFullMagicData;
import com.obvara.arcanaconcept.network.PacketUpdateSoulReserve;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handler des paquets recus cote client.
 * Met a jour les stats et les ecrans concernes.
 */
public class ClientPacketHandler {

    /**
     * Remplace completement le MagicData local par celui envoye par le serveur.
     * Met a jour les stats client ET le MagicData pour la coherence.
     */
    public static void handleFullMagicSync(PacketSyncFullMagicData msg) {
        // With no local player the packet is dropped rather than queued, so both MagicData and
        // ClientMagicStats keep their old values.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        // Everything below runs only when the capability is present, so MagicData and
        // ClientMagicStats are either both updated or both left unchanged.
        player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            data.mana               = msg.getMana();
            data.maxMana            = msg.getMaxMana();
            data.mentalCapacity     = msg.getMental();
            data.maxMentalCapacity  = msg.getMaxMental();
            data.hasOpenedGrimoire  = msg.isHasOpenedGrimoire();
            data.isArkheRoot        = msg.isArkheRoot();

            // Runes
            data.getUnlockedRunes().clear();
            // Runes arrive as numeric item ids. An id that yields a null item is skipped, so the
            // local set can end up smaller than the list sent.
            for (int id : msg.getRunes()) {
                Item item = Item.m_41445_(id);
                if (item != null) data.getUnlockedRunes().add(item);
            }

            // Sorts
            data.getDiscoveredSpells().clear();
            // Spells are replaced whole, like runes. A spell missing from the packet is forgotten
            // on the client.
            data.getDiscoveredSpells().addAll(msg.getSpells());

            // Stats mana/mental
            ClientMagicStats.mana      = msg.getMana();
            ClientMagicStats.maxMana   = msg.getMaxMana();
            ClientMagicStats.mental    = msg.getMental();
            ClientMagicStats.maxMental = msg.getMaxMental();
        });
    }

    /**
     * Met a jour la barre d'info du PavaneScreen si celui-ci est actif.
     */
    public static void handlePavaneStats(PacketPavaneStatsSync msg) {
        // Stats are applied only while a PavaneScreen is the current screen. Otherwise the packet
        // is discarded and nothing is stored for later.
        if (Minecraft.m_91087_().f_91080_ instanceof PavaneScreen) {
            PavaneScreen.updateStats(msg.getTotalCost(), msg.getManaRegen(), msg.getTotalUnits());
        }
    }

    /**
     * Met a jour le compteur de reserve pour un type d'entite.
     */
    public static void handleSoulReserve(PacketUpdateSoulReserve msg) {
        // The registry name is parsed into a ResourceLocation. An unknown entity type gives null
        // and is ignored.
        EntityType<?> type =
                ForgeRegistries.ENTITY_TYPES.getValue(
                        new ResourceLocation(msg.entityTypeRegistryName()));

        if (type != null) {
            PavaneScreen.updateReserve(type, msg.newCount());
        }
    }
}
