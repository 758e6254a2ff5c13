// Stand-in for Minecraft/Forge class net.minecraft.world.entity.LightningBolt, written for this mod (not the real thing).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** A strike that lasts a few ticks and then removes itself (no damage or fire here). */
public class LightningBolt extends Entity {
    private static final int LIFE_TICKS = 2;

    private int life = LIFE_TICKS;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setCause: the player credited with the strike. */
    public void m_20879_(ServerPlayer cause) {
        this.cause = cause;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (--life <= 0) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
