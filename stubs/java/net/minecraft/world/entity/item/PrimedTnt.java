// Stand-in for Minecraft/Forge class net.minecraft.world.entity.item.PrimedTnt, written for this mod (not the real thing).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Lit TNT: counts its fuse down, then explodes (power 4, damage only) and removes itself. */
public class PrimedTnt extends Entity {
    private static final int DEFAULT_FUSE = 80;

    private int fuse = DEFAULT_FUSE;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    /** setFuse */
    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the fuse counts down here; unlike Minecraft's primed TNT, this tick applies no
        // gravity or movement.
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) {
                // NONE leaves blocks intact, unlike Minecraft, where primed TNT breaks blocks.
                m_9236_().m_255391_(this, m_20185_(), m_20186_() + m_20206_() / 16.0, m_20189_(), 4.0F, false,
                        Level.ExplosionInteraction.NONE);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
