package com.obvara.arcanaconcept.entity.custom;

import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.PavaneRegistry;
import com.obvara.arcanaconcept.magic.registry.RagnarokRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Server-driven reactor that spawns a "ragnarok" circle 30 blocks above itself. It removes itself
 * after 600 ticks with no detected combat, or after 18000 active ticks.
 */
public class RagnarokReactor extends Entity {

    private int ticksActive = 0;

    private int ticksSinceLastCombat = 0; // Compteur d'inactivité
    private static final double RANGE = 128.0;
    private UUID ownerUUID;
    private UUID magicCircleUUID;

    public RagnarokReactor(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {

            // ENREGISTREMENT DANS LE REGISTRE
            // verifie si d'autre reactor se chevauche
            RagnarokReactor existing = RagnarokRegistry.getNearestReactor(this.m_20182_(), 256.0); // Rayon max
            // The search radius is 256, twice RANGE. When another reactor is found, this one is
            // never registered and spawns no circle, and the other gains 1200 ticks.
            if (existing != null) {
                // SI OUI : Le 'existing' mange 'this', et 'this' se supprime
                existing.absorbReactor(this);
                this.m_146870_(); // On supprime ce doublon à la main

                return; // On stoppe l'initialisation pour ce nouvel objet
            }

            // Si pas de collision -> On s'enregistre
            RagnarokRegistry.register(this);
            // A reactor loaded again with its chunk already has its saved circle.
            if (this.magicCircleUUID != null) return;

            MagicScriptEntity circle = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), sl);
            circle.m_6034_(this.m_20185_(), this.m_20186_()+30, this.m_20189_());

            // IMPORTANT : On charge le script "ragnarok"
            circle.setScriptName("ragnarok");

            // Durée très longue, c'est l'entité Reactor qui contrôle la mort
            circle.setMaxLifeTime(18000); // 15 min max

            sl.m_7967_(circle);
            // Saved under "MagicCircle", so the circle can still be found for removal after a
            // reload.
            this.magicCircleUUID = circle.m_20148_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        this.ticksActive++;
        this.ticksSinceLastCombat++;

        // GESTION DU TIMEOUT (FERMETURE)
        // On vérifie le combat toutes les 20 ticks (1s) pour économiser les perfs
        if (this.f_19797_ % 20 == 0 && hasCombatInRange()) {
            this.ticksSinceLastCombat = 0; // Reset du timer si combat
        }

        // Si pas de combat depuis 30s (600 ticks), on ferme !
        if (this.ticksSinceLastCombat > 600) {
            System.out.println("Ragnarök se dissipe : Calme plat détecté (30s).");
            this.m_146870_();
        }

        // Si ça dure depuis 15 minutes (18000 ticks), on ferme (sécurité anti-stack).
        if (this.ticksActive > 18000) {
            System.out.println("Ragnarök : Durée maximale atteinte (15 min). Dissipation...");
            this.m_146870_();
        }
    }

    // Le multiplicateur global utilisé par les sorts
    public float getManaMultiplier() {
        // 1. On cap le calcul à 600 secondes (pour que tout s'arrête à 10min quoi qu'il arrive)
        float seconds = Math.min(this.ticksActive / 20f, 600f);

        // 2. Progression linéaire : +1x toutes les 20 secondes
        return 1.0f + seconds / 20f;
    }

    public float getCMMultiplier() {

        // Uses the same 600 s cap but grows by square root. For example, 160 s gives 1 + sqrt(4) =
        // 3.0, and the cap gives 1 + sqrt(15) ≈ 4.87.
        float seconds = Math.min(this.ticksActive / 20f, 600f);
        return 1.0f + (float) Math.sqrt(seconds / 40f);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Removes the circle and unregisters before super runs. Both steps run only on the server,
        // where lookup by UUID is possible.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {

            // 1. On supprime aussi le Cercle associé
            if (this.magicCircleUUID != null) {
                Entity circle = sl.m_8791_(this.magicCircleUUID);
                if (circle != null) circle.m_146870_();
            }

            // 2. On se désenregistre du registre
            RagnarokRegistry.unregister(this);
        }
        super.m_142687_(reason);
    }

    // Méthode pour détecter le combat
    // On cherche les joueurs dans un rayon de 128 blocs : en combat, inscrits à la Pavane,
    // ou dont un allié est ciblé par un mob dans un rayon de 32 blocs autour de cet allié
    private boolean hasCombatInRange() {
        //On cherche les Joueurs autour du réacteur
        List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(RANGE));

        // Returns on the first player who is in combat or registered for the Pavane. The ally scan
        // repeats over the same box for each player, so its cost grows with players times
        // entities.
        for (Player p : players) {
            // SI LE JOUEUR EST LUI-MÊME EN COMBAT -> TRUE IMMÉDIAT
            boolean playerInCombat = p.getCapability(MagicDataProvider.PLAYER_MAGIC)
                    .map(data -> data.combatTicks > 0)
                    .orElse(false);

            if (playerInCombat) return true;

            if (p instanceof ServerPlayer sp && PavaneRegistry.isRegistered(sp)) {
                return true;
            }

            // SINON, on vérifie ses alliés/animaux
            // (On cherche les LivingEntity autour du réacteur)
            List<LivingEntity> allies = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(RANGE));

            for (LivingEntity ally : allies) {
                if (ally.m_7307_(p)) { // On a trouvé un allié de ce joueur

                    // On cherche les mobs qui ciblent cet allié
                    List<Mob> threats = this.m_9236_().m_45976_(Mob.class, ally.m_20191_().m_82400_(32.0));

                    for (Mob threat : threats) {
                        // Identity comparison. Only a mob whose current target is this exact ally
                        // counts.
                        if (threat.m_5448_() == ally) {
                            return true; // Combat détecté sur le front !
                        }
                    }
                }
            }
        }
        return false;
    }
    public void setOwner(Player p) { this.ownerUUID = p.m_20148_(); }

    public void absorbReactor(RagnarokReactor other) {
        // Le réacteur absorbé avance la jauge d'1 min (1200 ticks), plafonnée à 15 min
        this.ticksActive = Math.min(this.ticksActive + 1200, 18000);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {
        this.ticksActive = tag.m_128451_("TicksActive");
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128403_("MagicCircle")) this.magicCircleUUID = tag.m_128342_("MagicCircle");

    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TicksActive", this.ticksActive);
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        if (this.magicCircleUUID != null) tag.m_128362_("MagicCircle", this.magicCircleUUID);
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
