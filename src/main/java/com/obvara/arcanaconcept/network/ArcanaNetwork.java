package com.obvara.arcanaconcept.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central hub for the mod's network communication.
 * Handles the setup of the SimpleChannel and the registration/mapping of all network packets.
 */
public class ArcanaNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("arcanaconcept", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Registers all network packets with the SimpleChannel.
     * This is crucial for assigning a consistent ID to each packet for both sides.
     * 
     * MAINTENANCE NOTE: When adding a new packet, append the registration call
     * at the END of the list, since IDs are assigned in registration order.
     * Do not change the order of existing packets.
     */
    public static void init() {
        int id = 0;

        // --- CAPACITOR / COMBAT PACKETS ---
        // 0. Cast Spell (C2S)
        CHANNEL.registerMessage(id++, PacketCastSpell.class, PacketCastSpell::encode, PacketCastSpell::decode, PacketCastSpell::handle);
        // 1. Request Sync (C2S)
        CHANNEL.registerMessage(id++, PacketRequestSync.class, PacketRequestSync::encode, PacketRequestSync::decode, PacketRequestSync::handle);
        // 2. Sync Alignment (S2C)
        CHANNEL.registerMessage(id++, PacketSyncAlignment.class, PacketSyncAlignment::encode, PacketSyncAlignment::decode, PacketSyncAlignment::handle);
        // 3. Sync Full Magic Data (S2C)
        CHANNEL.registerMessage(id++, PacketSyncFullMagicData.class, PacketSyncFullMagicData::encode, PacketSyncFullMagicData::decode, PacketSyncFullMagicData::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // --- PAVANE PACKETS ---
        // 4. Pavane Input (C2S)
        CHANNEL.registerMessage(id++, PavaneInputPacket.class, PavaneInputPacket::encode, PavaneInputPacket::decode, PavaneInputPacket::handle);
        // 5. Pavane Start/Stop (S2C)
        CHANNEL.registerMessage(id++, PacketPavaneStart.class, PacketPavaneStart::encode, PacketPavaneStart::decode, PacketPavaneStart::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // 6. Pavane Deploy Request (C2S)
        CHANNEL.registerMessage(id++, PacketPavaneDeploy.class, PacketPavaneDeploy::encode, PacketPavaneDeploy::decode, PacketPavaneDeploy::handle);
        // 7. Pavane Order (C2S)
        CHANNEL.registerMessage(id++, PacketPavaneOrder.class, PacketPavaneOrder::encode, PacketPavaneOrder::decode, PacketPavaneOrder::handle);
        // 8. Pavane Stop/Finish
        CHANNEL.registerMessage(id++, PacketPavaneStop.class, PacketPavaneStop::encode, PacketPavaneStop::decode, PacketPavaneStop::handle);

        // 9. Update Soul Reserve
        CHANNEL.registerMessage(id++, PacketUpdateSoulReserve.class, PacketUpdateSoulReserve::encode, PacketUpdateSoulReserve::decode, PacketUpdateSoulReserve::handle);

        // 10. Select Type (C2S)
        CHANNEL.registerMessage(id++, PacketPavaneSelectType.class, PacketPavaneSelectType::encode, PacketPavaneSelectType::decode, PacketPavaneSelectType::handle);

        // 11. Select Unit (C2S)
        CHANNEL.registerMessage(id++, PacketPavaneSelect.class, PacketPavaneSelect::encode, PacketPavaneSelect::decode, PacketPavaneSelect::handle);

        // 12. Class Stats Sync
        CHANNEL.registerMessage(id++, PacketPavaneStatsSync.class, PacketPavaneStatsSync::encode, PacketPavaneStatsSync::decode, PacketPavaneStatsSync::handle);

        // 13. Squad Sync (S2C)
        CHANNEL.registerMessage(id++, PacketPavaneSquadSync.class, PacketPavaneSquadSync::encode, PacketPavaneSquadSync::decode, PacketPavaneSquadSync::handle);

        // 14. Squad Order / Policy (C2S)
        CHANNEL.registerMessage(id++, PacketPavaneSquadOrder.class, PacketPavaneSquadOrder::encode, PacketPavaneSquadOrder::decode, PacketPavaneSquadOrder::handle);

        // 15. Arkhé Seed Sync
        CHANNEL.registerMessage(id++, PacketSyncArkheSeed.class, PacketSyncArkheSeed::encode, PacketSyncArkheSeed::decode, PacketSyncArkheSeed::handle);

        // --- ARKHE EXPERIENCE PACKETS ---
        // 16. Activate Arkhé Root (C2S)
        CHANNEL.registerMessage(id++, PacketActivateArkheRequest.class,
                PacketActivateArkheRequest::encode,
                PacketActivateArkheRequest::decode,
                PacketActivateArkheRequest::handle);

        // 17. Weather Change
        CHANNEL.registerMessage(id++, WeatherChangePacket.class,
                WeatherChangePacket::encode,
                WeatherChangePacket::decode,
                WeatherChangePacket::handle);

        // 18. Open Weather GUI (S2C)
        CHANNEL.registerMessage(id++, OpenWeatherGuiPacket.class,
                OpenWeatherGuiPacket::encode,
                OpenWeatherGuiPacket::decode,
                OpenWeatherGuiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
