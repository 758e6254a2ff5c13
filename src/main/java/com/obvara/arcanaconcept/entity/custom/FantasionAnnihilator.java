package com.obvara.arcanaconcept.entity.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.NetworkHooks;

/**
 * Phases by age. From 0 to 99 it places fire and the synced radius is 0. From 100 to 199 the
 * radius is 5. From 200 on, the radius grows by 0.4 per tick up to 150, and blocks are excavated
 * each tick until then. The entity is discarded once age passes 650.
 */
public class FantasionAnnihilator extends Entity {

    private int age = 0;
    private final float MAX_RADIUS = 150.0f; 
    private static final float INITIAL_PILLAR_RADIUS = 5.0f;

    public FantasionAnnihilator(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.m_9236_().f_46443_) return;
        ServerLevel world = (ServerLevel) this.m_9236_();

        // Age is saved and loaded, so a reload resumes the same phase.
        age++;

        if (age < 100) {
            spawnFireAndCracks(world);
            this.f_19804_.m_135381_(CURRENT_RADIUS, 0.0f); // Surface du sol non perturbée
        } else if (age < 200) {
            this.f_19804_.m_135381_(CURRENT_RADIUS, INITIAL_PILLAR_RADIUS); // Le pilier de départ est visible
        } else {
            // The raw radius reaches 150 at age 200 + 145 / 0.4 = 562.5, so excavation stops at
            // age 563. After that there are particles every 5 ticks until discard at age 651.
            float rawRadius = INITIAL_PILLAR_RADIUS + (age - 200) * 0.4f;
            float currentRadius = Math.min(MAX_RADIUS, rawRadius);
            this.f_19804_.m_135381_(CURRENT_RADIUS, currentRadius);

            if (rawRadius < MAX_RADIUS) {
                performAnnihilation(world, currentRadius);
            } else {
                if (age % 5 == 0) {
                    world.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 15, 2, 15, 0.01);
                    world.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 20, 5, 20, 0.02);
                }
            }

            if (age > 650) {
                this.m_146870_();
            }
        }
    }

    private void performAnnihilation(ServerLevel world, float radius) {
        BlockPos center = this.m_20183_(); 

        // --- 0. FILET DE SÉCURITÉ : DÉPLACEMENT DU SPAWN ---
        // (On exécute cela juste après la phase de feu orange)
        if (age == 201) {
            // Runs only at age 201.
            BlockPos worldSpawn = world.m_220360_();
            // The center's own Y is used for the spawn, so only the horizontal distance counts.
            double distanceAuSpawnSqr = center.m_203202_(worldSpawn.m_123341_(), center.m_123342_(), worldSpawn.m_123343_());
            
            // On calcule la distance maxi de Fantasion (MAX_RADIUS au carré : 150 * 150 = 22500)
            double maxRadiusSqr = MAX_RADIUS * MAX_RADIUS;

            if (distanceAuSpawnSqr <= maxRadiusSqr) {
                // Le spawn était dans le rayon de la cible, on le déplace dans une direction opposée
                double angle = Math.atan2(worldSpawn.m_123343_() - center.m_123343_(), worldSpawn.m_123341_() - center.m_123341_());
                // Moves the spawn 160 blocks from the center, 10 beyond the maximum radius, along
                // the center-to-spawn direction. If the spawn sits exactly on the center, atan2(0,
                // 0) is 0 and the spawn goes toward +X.
                int safeX = (int) (center.m_123341_() + 160.0 * Math.cos(angle));
                int safeZ = (int) (center.m_123343_() + 160.0 * Math.sin(angle));
                
                BlockPos safePos = world.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(safeX, center.m_123342_(), safeZ));
                world.m_8733_(safePos, 0.0f);
                world.m_7654_().m_213846_(Component.m_237113_("[Arcana Concept] Le point de spawn mondial était dans le rayon de Fantasion. Déplacement préventif à : " + safePos.m_123344_()));
            }
        }

        // --- 1. NETTOYAGE VISUEL FORCÉ (La sécurité réactive) ---
        if (age > 200 && age <= 215) {
            // The disc radius grows from 3 at age 201 to 10 at age 215 ((215 - 200) / 2 + 3).
            int rNettoyage = ((age - 200) / 2) + 3;
            for (int x = -rNettoyage; x <= rNettoyage; x++) {
                for (int z = -rNettoyage; z <= rNettoyage; z++) {
                    if (x*x + z*z <= rNettoyage*rNettoyage) {
                        annihilateColumn(world, center.m_7918_(x, 0, z));
                    }
                }
            }
        }

        // --- 2. MÉTHODE D'EXCAVATION SYMÉTRIQUE (Anti-bug) ---
        double rActuel = radius;
        
        if (rActuel > radius) rActuel = radius;
        
        // About 4πr points per ring: r = 5 gives 62, which is raised to 100, and r = 150 gives
        // 1884.
        int nbPoints = (int) (Math.PI * 2.0 * rActuel * 2.0); 
        if (nbPoints < 100) nbPoints = 100; // Garantit la fermeture du trou au début

        for (int i = 0; i < nbPoints; i++) {
            double t = (double) i / nbPoints * 2.0 * Math.PI;
            // Up to 0.5 of random jitter widens the ring. Because the radius grows only 0.4 per
            // tick, consecutive rings overlap.
            double rVarie = rActuel + (world.f_46441_.m_188500_() * 0.5); 
            
            // floor, not a plain cast, so negative coordinates round the same way as positive
            // ones.
            int x = (int) Math.floor(center.m_123341_() + (rVarie * Math.cos(t)));
            int z = (int) Math.floor(center.m_123343_() + (rVarie * Math.sin(t)));
            
            annihilateColumn(world, new BlockPos(x, center.m_123342_(), z));
        }
    }

    private void annihilateColumn(ServerLevel world, BlockPos pos) {
        // Chunk forcing is released in finally even if clearing throws, so the chunk is never left
        // forced by this method.
        ChunkPos chunkPos = new ChunkPos(pos);

        // SÉCURITÉ CRITIQUE ANTI-TRAME : On force le jeu à rester éveillé dans les limites de ce chunk
        // False when another source already forces the chunk: the column is cleared all the same,
        // and that chunk stays forced afterwards.
        boolean forcedHere = world.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, true);

        try {
            // Optimisation Vanilla ultra rapide pour trouver le sommet
            BlockPos surface = world.m_5452_(Heightmap.Types.WORLD_SURFACE, pos);
            int startY = surface.m_123342_();

            // Clears from the surface height down to the world's minimum Y, skipping air.
            for (int y = startY; y >= world.m_141937_(); y--) {
                BlockPos target = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
                if (world.m_46859_(target)) continue; 

                // Flag 2 sends the change to clients without neighbour updates, which avoids
                // cascades from the mass removal.
                world.m_7731_(target, Blocks.f_50016_.m_49966_(), 2);

                // Le cœur de l'explosion néantique (1 chance sur 30 par bloc pour éviter le lag)
                if (world.f_46441_.m_188503_(30) == 0) {
                    world.m_8767_(ParticleTypes.f_123767_, 
                        target.m_123341_() + 0.5, 
                        target.m_123342_() + 0.5, 
                        target.m_123343_() + 0.5, 
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        } finally {
            // LIBÉRATION : On relâche le bloqueur de chunk pour que Minecraft ne conserve pas toute la zone en RAM
            if (forcedHere) world.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, false);
        }
    }

    private void spawnFireAndCracks(ServerLevel world) {
        BlockPos center = this.m_20183_();
        // The fire spread radius grows with age, reaching 49 at age 99.
        int fireRadius = age / 2;

        for (int i = 0; i < 15; i++) {
            double angle = world.f_46441_.m_188500_() * 2 * Math.PI;
            double dist = world.f_46441_.m_188500_() * fireRadius;
            BlockPos firePos = center.m_7918_((int)(Math.cos(angle) * dist), 0, (int)(Math.sin(angle) * dist));
            BlockPos surfacePos = world.m_5452_(Heightmap.Types.MOTION_BLOCKING, firePos);

            // Fire is placed only where the surface spot is air.
            if (world.m_46859_(surfacePos)) {
                world.m_46597_(surfacePos, Blocks.f_50083_.m_49966_());
            }
        }

        for(int i = 0; i < 20; i++) {
            // Particles spread over ±30 blocks on X and Z, 40 blocks above the entity.
            double offsetX = (world.f_46441_.m_188500_() - 0.5) * 60.0;
            double offsetZ = (world.f_46441_.m_188500_() - 0.5) * 60.0;
            world.m_8767_(ParticleTypes.f_123789_, 
                this.m_20185_() + offsetX, this.m_20186_() + 40.0, this.m_20189_() + offsetZ,
                10, 0.5, 5.0, 0.5, 0.1);
        }
    }

    // Rayon courant, synchronisé avec le client
    private static final EntityDataAccessor<Float> CURRENT_RADIUS = 
        SynchedEntityData.m_135353_(FantasionAnnihilator.class, EntityDataSerializers.f_135029_);

    /**
     * Méthode utilisée par le Renderer côté CLIENT pour obtenir la taille exacte.
     */
    public float getClientRadius() {
        return this.f_19804_.m_135370_(CURRENT_RADIUS);
    }

    @Override protected void m_8097_() {
        // On initialise la donnée à 0.0
        this.f_19804_.m_135372_(CURRENT_RADIUS, 0.0f);
    }
    
    /**
     * A missing Age key leaves age at 0, which restarts the sequence.
     */
    @Override protected void m_7378_(CompoundTag nbt) { if (nbt.m_128441_("Age")) age = nbt.m_128451_("Age"); }
    @Override protected void m_7380_(CompoundTag nbt) { nbt.m_128405_("Age", age); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * The comparison is against a squared distance: 256 blocks gives 65536.
     */
    @Override public boolean m_6783_(double distance) { double maxDistanceSq = 256.0 * 256.0; return distance < maxDistanceSq; }
    @Override public boolean m_6000_(double x, double y, double z) { return true; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6087_() { return false; }
}
