package com.obvara.arcanaconcept.entity.custom;

import com.obvara.arcanaconcept.magic.core.MagicParser;
import com.obvara.arcanaconcept.magic.core.Node;
import com.obvara.arcanaconcept.magic.core.ScriptLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Carries its script name, dissipation flag and server age through synced data, so clients read
 * the same values. The parsed tree stays local to each instance.
 */
public class MagicScriptEntity extends Entity {

    // Données synchronisées : le nom du script à exécuter, l'état de dissipation et l'âge
    private static final EntityDataAccessor<String> SCRIPT_NAME = SynchedEntityData.m_135353_(MagicScriptEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DISSIPATING = SynchedEntityData.m_135353_(MagicScriptEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SYNCED_AGE = SynchedEntityData.m_135353_(MagicScriptEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Built lazily by getOrCreateNode and then kept. Changing the script name later does not
     * rebuild it.
     */
    private Node rootNode; // L'arbre d'exécution (chargé une seule fois)
    /**
     * Checked only on the server. Saved with the age, so a reloaded entity keeps its lifetime.
     */
    private int maxLifeTime = 100;
    private int age = 0;

    public MagicScriptEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SCRIPT_NAME, "");
        this.f_19804_.m_135372_(DISSIPATING, false);
        this.f_19804_.m_135372_(SYNCED_AGE, 0);
    }

    // --- API ---
    public void setMaxLifeTime(int ticks) {
        this.maxLifeTime = ticks;
    }
    public void setScriptName(String name) {
        this.f_19804_.m_135381_(SCRIPT_NAME, name);
    }

    /**
     * Récupère l'âge synchronisé par le serveur.
     */
    public int getSyncedAge() {
        return this.f_19804_.m_135370_(SYNCED_AGE);
    }
    /**
     * Récupère ou charge l'arbre d'exécution.
     */
    public Node getOrCreateNode() {
        // Nothing loads while the name is empty. Empty loaded code leaves rootNode null, so every
        // later call loads again. The resource manager comes from the Minecraft client instance,
        // so call this only where a client exists.
        if (this.rootNode == null && !this.f_19804_.m_135370_(SCRIPT_NAME).isEmpty()) {
            ResourceManager rm = Minecraft.m_91087_().m_91098_();
            String code = ScriptLoader.loadScript(rm, this.f_19804_.m_135370_(SCRIPT_NAME));
            if (!code.isEmpty()) {
                this.rootNode = MagicParser.parse(code);
            }
        }
        return this.rootNode;
    }

    public void stopSpell() {
        this.f_19804_.m_135381_(DISSIPATING, true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();


        this.age++;

        // --- SYNCHRONISATION DU TICK ---
        // Le serveur envoie son 'age' au client via les DataParameters.
        if (!this.m_9236_().f_46443_) {
            // Both sides count age locally, but only the server's count is published. Client code
            // should read getSyncedAge rather than the local field.
            this.f_19804_.m_135381_(SYNCED_AGE, this.age);
        }

        // Logique Serveur
        if (!this.m_9236_().f_46443_) {
            // Le serveur décide de l'heure de la mort
            if (this.age >= this.maxLifeTime || this.f_19804_.m_135370_(DISSIPATING)) {
                // After stopSpell the entity is removed on the next server tick. Clients never
                // remove it themselves.
                this.m_146870_();
            }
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
    protected void m_7378_(CompoundTag pCompound) {
        this.setScriptName(pCompound.m_128461_("ScriptName"));
        // The name, age and lifetime are stored. The dissipation flag is not, so it returns to its
        // default after a reload.
        this.age = pCompound.m_128451_("Age");
        if (pCompound.m_128441_("MaxLifeTime")) this.maxLifeTime = pCompound.m_128451_("MaxLifeTime");
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128359_("ScriptName", this.f_19804_.m_135370_(SCRIPT_NAME));
        pCompound.m_128405_("Age", this.age);
        pCompound.m_128405_("MaxLifeTime", this.maxLifeTime);
    }


    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
