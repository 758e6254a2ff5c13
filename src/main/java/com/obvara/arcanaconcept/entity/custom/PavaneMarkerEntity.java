package com.obvara.arcanaconcept.entity.custom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Invisible marker with no collisions. The server moves it onto its target each tick, and clients
 * get the target id, colour and height through synced data.
 */
public class PavaneMarkerEntity extends Entity {

    // Synced Data
    private static final EntityDataAccessor<Integer> COLOR_INDEX = SynchedEntityData.m_135353_(PavaneMarkerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(PavaneMarkerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> MOB_HEIGHT = SynchedEntityData.m_135353_(PavaneMarkerEntity.class, EntityDataSerializers.f_135029_);

    public PavaneMarkerEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true; // Pas de collisions
        this.m_6842_(true); // Invisible
    }

    // Initialisation de la cible, de la couleur et de la hauteur
    public void init(int targetEntityId, int colorIndex, float mobHeight) {
        // Call before the first server tick. Until then TARGET_ID keeps its default of 0, and the
        // marker removes itself.
        this.f_19804_.m_135381_(TARGET_ID, targetEntityId);
        this.f_19804_.m_135381_(COLOR_INDEX, colorIndex);
        this.f_19804_.m_135381_(MOB_HEIGHT, mobHeight);
    }

    public int getColorIndex() {
        return this.f_19804_.m_135370_(COLOR_INDEX);
    }

    public int getTargetId() {
        return this.f_19804_.m_135370_(TARGET_ID);
    }

    public float getMobHeight() {
        return this.f_19804_.m_135370_(MOB_HEIGHT);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) return; // Mouvement géré par le serveur pour synchro

        int targetId = getTargetId();
        // Pas de cible valide : on disparaît.
        if (targetId <= 0) {
            // Any id of 0 or below counts as no target, including the default.
            this.m_146870_();
            return;
        }

        Entity target = this.m_9236_().m_6815_(targetId);

        // Si la cible existe et est vivante, on suit. Sinon, on disparaît.
        if (target != null && target.m_6084_()) {
            this.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());

            // On met à jour la hauteur synchronisée (au cas où le mob grandit ou rétrécit)
            this.f_19804_.m_135381_(MOB_HEIGHT, target.m_20206_());
        } else {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6783_(double pDistance) {
        // CRUCIAL : Le cercle doit être dessiné de très loin (512 blocs)
        // Distance au carré = 512 * 512 = 262144
        return pDistance < 262144.0;
    }

    @Override
    public boolean m_6000_(double pX, double pY, double pZ) {
        return true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(COLOR_INDEX, 0);
        this.f_19804_.m_135372_(TARGET_ID, 0);
        this.f_19804_.m_135372_(MOB_HEIGHT, 1.8f);
    }

    /**
     * Nothing is saved. After a reload TARGET_ID is 0 again, so the marker removes itself on its
     * first server tick.
     */
    @Override
    protected void m_7378_(CompoundTag pCompound) {}

    @Override
    protected void m_7380_(CompoundTag pCompound) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
