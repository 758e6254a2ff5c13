/*
 * Snapshot of a player's magic state sent from server to client: mana and mental with their
 * maxima, rune ids, discovered spell names and two flags. PacketRequestSync builds one in reply to
 * a request. On the client, ClientPacketHandler.handleFullMagicSync reads it back through the
 * getters.
 */
package com.obvara.arcanaconcept.network;

import com.obvara.arcanaconcept.client.ClientPacketHandler;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncFullMagicData {
    /**
     * The encode order is mana, maxMana, mental, maxMental, matching the constructor parameters.
     */
    private final float mana, maxMana, mental, maxMental;
    private final List<Integer> runes;
    private final List<String> spells;
    private final boolean hasOpenedGrimoire;
    private final boolean isArkheRoot;

    public PacketSyncFullMagicData(float mana, float maxMana, float mental, float maxMental, List<Integer> runes, List<String> spells, boolean hasOpenedGrimoire, boolean isArkheRoot) {
        this.mana = mana;
        this.maxMana = maxMana;
        this.mental = mental;
        this.maxMental = maxMental;
        // The list references passed in are stored as given, and the getters return those same
        // references.
        this.runes = runes;
        this.spells = spells;
        this.hasOpenedGrimoire = hasOpenedGrimoire;
        this.isArkheRoot = isArkheRoot;
    }

    public static void encode(PacketSyncFullMagicData msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.mana);
        buf.writeFloat(msg.maxMana);
        buf.writeFloat(msg.mental);
        buf.writeFloat(msg.maxMental);
        // Each list is handed to m_236828_ with a per-element writer: writeInt for rune ids,
        // m_130070_ for spell strings.
        buf.m_236828_(msg.runes, (b, r) -> b.writeInt(r));
        buf.m_236828_(msg.spells, (b, s) -> b.m_130070_(s));
        buf.writeBoolean(msg.hasOpenedGrimoire);
        buf.writeBoolean(msg.isArkheRoot);
    }

    public static PacketSyncFullMagicData decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right. So the reads run in exactly the encode order:
        // four floats, the rune list, the spell list, then the two booleans.
        return new PacketSyncFullMagicData(
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.m_236845_(b -> b.readInt()),
                buf.m_236845_(b -> b.m_130277_()),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    public static void handle(PacketSyncFullMagicData msg, Supplier<NetworkEvent.Context> ctx) {
        // This runs only on the client, deferred to the main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleFullMagicSync(msg)));
        ctx.get().setPacketHandled(true);
    }

    public float getMana() { return mana; }
    public float getMaxMana() { return maxMana; }
    public float getMental() { return mental; }
    public float getMaxMental() { return maxMental; }
    public List<Integer> getRunes() { return runes; }
    public List<String> getSpells() { return spells; }
    public boolean isHasOpenedGrimoire() { return hasOpenedGrimoire; }
    public boolean isArkheRoot() { return isArkheRoot; }
}
