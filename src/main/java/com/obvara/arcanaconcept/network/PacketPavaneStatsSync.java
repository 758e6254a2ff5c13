/*
 * Carries three pavane statistics (total cost, mana regeneration, unit count) to the client.
 * There, ClientPacketHandler.handlePavaneStats reads them back through the getters on the main
 * thread.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketPavaneStatsSync {
    private final float totalCost;
    private final float manaRegen;
    private final int totalUnits;

    public PacketPavaneStatsSync(float totalCost, float manaRegen, int totalUnits) {
        this.totalCost = totalCost;
        this.manaRegen = manaRegen;
        this.totalUnits = totalUnits;
    }

    /**
     * Writes float, float, int. decode reads in the same order, so reordering either side shifts
     * every field.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.totalCost);
        buffer.writeFloat(this.manaRegen);
        buffer.writeInt(this.totalUnits);
    }

    public static PacketPavaneStatsSync decode(FriendlyByteBuf buffer) {
        return new PacketPavaneStatsSync(buffer.readFloat(), buffer.readFloat(), buffer.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The nested supplier means ClientPacketHandler is only reached when running on the
        // client, and enqueueWork moves the call off the network thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handlePavaneStats(this)));
        context.setPacketHandled(true);
    }

    public float getTotalCost() { return totalCost; }
    public float getManaRegen() { return manaRegen; }
    public int getTotalUnits() { return totalUnits; }
}
