package com.obvara.arcanaconcept.entity.custom;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Storm lasting 200 ticks. It strikes at random points within 60 blocks and redirects each strike
 * onto a nearby living entity when one is found.
 */
public class LightningStormEntity extends Entity {

    private int durationTicks = 200; // 10 secondes
    private int timer = 0;
    private double radius = 60.0; // Portée de la tempête
    private UUID ownerUUID;

    public LightningStormEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The weather call runs every tick with a duration of 20, so it keeps renewing while the
        // storm lives.
        if (!this.m_9236_().m_5776_() && this.m_9236_() instanceof ServerLevel serverLevel) {
            
            // Bonus visuel : met la méto dans le jeu et créé les vrais nuages noirs
            serverLevel.m_8606_(0, 20, true, true);

            // Intensité de l'orage (monte progressivement vers le climax)
            double intensityModifier = (double) timer / durationTicks;
            // With timer / 200 as intensity, the storm makes 1 attempt per tick, 2 above 0.5
            // (timer > 100), and 4 above 0.8 (timer > 160). Each attempt succeeds with 0.25 +
            // intensity × 0.5, about 0.75 near the end.
            int strikeAttempts = 1;
            
            if (intensityModifier > 0.5) strikeAttempts = 2;
            if (intensityModifier > 0.8) strikeAttempts = 4;

            // Faire tomber la foudre
            for (int i = 0; i < strikeAttempts; i++) {
                // 25% de chance de base par éclair de frapper, augmentée par l'intensité
                if (this.f_19796_.m_188500_() < 0.25 + (intensityModifier * 0.5)) {
                    
                    // Rayon aléatoire autour de la tempête
                    double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                    // A uniform distance rather than a square-rooted one makes strikes cluster
                    // toward the center.
                    double currentRadius = this.f_19796_.m_188500_() * radius;
                    
                    double offsetX = Math.cos(angle) * currentRadius;
                    double offsetZ = Math.sin(angle) * currentRadius;
                    
                    double targetX = this.m_20185_() + offsetX;
                    double targetZ = this.m_20189_() + offsetZ;
                    // floor, not a plain cast, so negative coordinates sample the strike's own
                    // column.
                    int targetY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(targetX), (int) Math.floor(targetZ));

                    // Position par défaut au sol
                    Vec3 strikeVec = new Vec3(targetX, targetY, targetZ);

                    // --- MAGIE DE CHASSE ---
                    // On scanne les entités alentour pour trouver une cible valide
                    AABB searchBox = new AABB(
                            targetX - 8, targetY - 4, targetZ - 8,
                            targetX + 8, targetY + 8, targetZ + 8);
                            
                    // The box spans 16 × 12 × 16 around the ground point. With a null owner the
                    // equals check never matches, so no entity is excluded for being the owner.
                    List<LivingEntity> nearbyMobs = serverLevel.m_6443_(LivingEntity.class, searchBox, entity -> 
                            entity.m_6084_() && 
                            !entity.m_20148_().equals(ownerUUID) && 
                            !entity.m_8077_()); // Épargne les entités nommées
                            
                    if (!nearbyMobs.isEmpty()) {
                        // Choisi un pauvre bouc émissaire dans la liste pour l'éclater
                        LivingEntity targetMob = nearbyMobs.get(this.f_19796_.m_188503_(nearbyMobs.size()));
                        strikeVec = targetMob.m_20182_(); // Décale le point d'impact sur le mob
                    }
                    // -----------------------

                    LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                    if (lightning != null) {
                        lightning.m_20219_(strikeVec);
                        if (this.ownerUUID != null) {
                            // The owner must be in this level; otherwise the strike carries no
                            // credit.
                            Player player = serverLevel.m_46003_(this.ownerUUID);
                            if (player instanceof ServerPlayer serverPlayer) {
                                lightning.m_20879_(serverPlayer); // Crédite le kill au lanceur !
                            }
                        }
                        serverLevel.m_7967_(lightning); // Frappe le sol !
                    }
                }
            }

            // Timer is saved and loaded, so a reloaded storm keeps its intensity and remaining
            // time.
            timer++;
            if (timer >= durationTicks) {
                this.m_146870_(); // Disparition de la tempête
            }
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {
        this.timer = tag.m_128451_("Timer");
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Timer", this.timer);
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
