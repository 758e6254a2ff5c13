package com.obvara.arcanaconcept.entity.custom;

import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.magic.refuge.RefugeGridManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places a 9x9x9 copy of the owner's refuge cabin at its own block on the first server tick. Once
 * the owner has stayed out of range long enough, it copies the cabin back to the refuge dimension,
 * clears it here and discards itself.
 */
public class DimensionalAnchor extends Entity {

    private UUID ownerUUID;
    private int distanceCheckTicks = 0;
    
    /**
     * Counts down to dismissal in ticks. It is saved and loaded with the entity, so a reload keeps
     * the countdown, but any in-range check resets it to 0. distanceCheckTicks is not saved.
     */
    private int outOfRangeTimer = 0;

    // Dimensions de la cabine (9x9x9)
    private static final int CABIN_SIZE_X = 9;
    private static final int CABIN_SIZE_Y = 9;
    private static final int CABIN_SIZE_Z = 9;
    
    // Distance max avant de s'autodétruire
    private static final double MAX_DISTANCE = 45.0;
    private static final int DISMISS_DELAY_TICKS = 200; // 10 secondes

    public DimensionalAnchor(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(ServerPlayer player) {
        this.ownerUUID = player.m_20148_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {

            // 1. Apparition (au premier tick)
            if (this.f_19797_ == 1) {
                // Runs only when that counter equals exactly 1. The counter is saved with the
                // entity, so a reloaded anchor does not paste the cabin again.
                summonRefugeStructure(serverLevel);
            }

            // 2. Vérification distance (toutes les 0.5s)
            if (distanceCheckTicks++ >= 10) {
                // The comparison reads the value before the increment, so the check fires on every
                // 11th tick, not every 10th.
                distanceCheckTicks = 0;
                checkPlayerDistance(serverLevel);
            }
        }
    }

    private void checkPlayerDistance(ServerLevel serverLevel) {
        // Without an owner the anchor never dismisses or discards itself through this path.
        if (ownerUUID == null) return;

        // Looks the owner up among online players only. An offline owner, or one in another
        // dimension, counts as out of range.
        ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID);
        // Squared distances avoid a square root: 45 gives 2025.
        double distSqr = MAX_DISTANCE * MAX_DISTANCE;

        if (owner == null || owner.m_9236_() != this.m_9236_() || this.m_20280_(owner) > distSqr) {
            // Adds a fixed 10 per failed check whatever the real spacing. With a threshold of 200,
            // dismissal comes after 20 consecutive failed checks.
            outOfRangeTimer += 10; // On ajoute 10 ticks (0.5s)

            // Si on a accumulé 200 ticks (10s) d'affilée hors de portée
            if (outOfRangeTimer >= DISMISS_DELAY_TICKS) {
                // Must run before discarding, because it needs this entity's position to find the
                // cabin and write it back.
                dismissRefugeStructure(serverLevel); // Démantèlement de la structure si trop loin
                this.m_146870_(); 
            }
        } else {
            // One in-range check is enough to restart the whole countdown.
            outOfRangeTimer = 0; // Le joueur est revenu dans la zone, on remet le chrono à zéro !
        }
    }

    /**
     * Copies the owner's refuge cell into this world, replacing whatever stands there. It does
     * nothing without an owner or when the refuge dimension is not available.
     */
    private void summonRefugeStructure(ServerLevel worldTarget) {
        if (ownerUUID == null) return;

        ServerLevel worldMaster = worldTarget.m_7654_().m_129880_(ModDimensions.REFUGE_KEY);
        if (worldMaster == null) return;

        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), worldTarget);
        magic.m_6034_(this.m_20185_(), this.m_20186_() + 12.0, this.m_20189_());
        magic.setScriptName("refuge_dimensionnel_apparition");
        magic.setMaxLifeTime(100);
        worldTarget.m_7967_(magic);

        RefugeGridManager gridManager = RefugeGridManager.get(worldTarget);
        // Summon and dismiss both resolve the cell through the same owner UUID, so they read and
        // write the same refuge area.
        BlockPos posMasterCenter = gridManager.getOrCreateRefugePos(worldTarget, ownerUUID);
        BlockPos posTargetCenter = this.m_20183_(); 

        // 9 / 2 = 4, so x and z run from -4 to 4 around the anchor. y runs from 0 to 8 upward, so
        // the anchor block is the cabin's floor layer.
        int startX = -(CABIN_SIZE_X / 2);
        int startZ = -(CABIN_SIZE_Z / 2);

        for (int x = startX; x < startX + CABIN_SIZE_X; x++) {
            for (int y = 0; y < CABIN_SIZE_Y; y++) {
                for (int z = startZ; z < startZ + CABIN_SIZE_Z; z++) {
                    
                    BlockPos currentMasterPos = posMasterCenter.m_7918_(x, y, z);
                    BlockPos currentTargetPos = posTargetCenter.m_7918_(x, y, z);

                    BlockState stateMaster = worldMaster.m_8055_(currentMasterPos);
                    BlockEntity beMaster = worldMaster.m_7702_(currentMasterPos);

                    worldTarget.m_7731_(currentTargetPos, stateMaster, 3);

                    // Tag data is copied only when the placed state has created its own block
                    // entity. Otherwise the source data is dropped.
                    if (beMaster != null && worldTarget.m_7702_(currentTargetPos) != null) {
                        CompoundTag nbtData = beMaster.m_187480_();
                        worldTarget.m_7702_(currentTargetPos).m_142466_(nbtData);
                    }
                }
            }
        }
    }

    /**
     * Méthode pour démanteler la structure avant de mourir.
     */
    public void dismissRefugeStructure(ServerLevel worldTarget) {
        // Without an owner or the refuge dimension, nothing is copied back and the cabin stays in
        // the world.
        if (ownerUUID == null) return;

        ServerLevel worldMaster = worldTarget.m_7654_().m_129880_(ModDimensions.REFUGE_KEY);
        if (worldMaster == null) return;

        // Invoque la magie de dissipation (tombe vers le haut)
        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), worldTarget);
        magic.m_6034_(this.m_20185_(), this.m_20186_() + 12.0, this.m_20189_());
        magic.setScriptName("refuge_dimensionnel_disparition");
        magic.setMaxLifeTime(60); 
        worldTarget.m_7967_(magic);

        RefugeGridManager gridManager = RefugeGridManager.get(worldTarget);
        BlockPos posMasterCenter = gridManager.getOrCreateRefugePos(worldTarget, ownerUUID);
        BlockPos posTargetCenter = this.m_20183_();

        int startX = -(CABIN_SIZE_X / 2);
        int startZ = -(CABIN_SIZE_Z / 2);

        // --- PHASE 1 : Copie Universelle (Sauvegarde du loot) ---
        // On boucle de bas en haut (y = 0 vers y = 8) pour ne pas faire tomber les blocs naturels
        boolean[][][] blocksToRemove = new boolean[CABIN_SIZE_X][CABIN_SIZE_Y][CABIN_SIZE_Z];

        // Array indices run from 0 to 8, while world offsets are shifted by startX and startZ, so
        // both loops must keep the same mapping.
        for (int x = 0; x < CABIN_SIZE_X; x++) {
            for (int y = 0; y < CABIN_SIZE_Y; y++) {
                for (int z = 0; z < CABIN_SIZE_Z; z++) {
                    
                    BlockPos currentTargetPos = posTargetCenter.m_7918_(startX + x, y, startZ + z);
                    BlockPos currentMasterPos = posMasterCenter.m_7918_(startX + x, y, startZ + z);

                    BlockState stateTarget = worldTarget.m_8055_(currentTargetPos);
                    BlockEntity beTarget = worldTarget.m_7702_(currentTargetPos);

                    // On regarde si le bloc a la permission de sortir de force
                    if (isBlockCompatible(stateTarget, beTarget)) {
                        // 1. On copie le bloc vers le monde Refuge
                        worldMaster.m_7731_(currentMasterPos, stateTarget, 3);

                        // Incompatible blocks are not written to the refuge, so the refuge keeps
                        // its previous block at that spot.
                        if (beTarget != null && worldMaster.m_7702_(currentMasterPos) != null) {
                            CompoundTag nbtData = beTarget.m_187480_();
                            worldMaster.m_7702_(currentMasterPos).m_142466_(nbtData);
                        }

                        // On note qu'il faudra le faire tomber
                        blocksToRemove[x][y][z] = true;
                    } else {
                        // Le joueur a placé un meuble ou un coffre custom, il reste sur place / tombera naturellement
                        blocksToRemove[x][y][z] = false;
                    }
                }
            }
        }

        // --- PHASE 2 : L'Effacement en Colonne Montante (Tombe du haut vers le bas) ---
        for (int x = 0; x < CABIN_SIZE_X; x++) {
            // Clearing from the top layer down means no remaining block loses its support before
            // the blocks above it are gone.
            for (int y = CABIN_SIZE_Y - 1; y >= 0; y--) { // <-- On boucle de HAUT (8) en BAS (0)
                for (int z = 0; z < CABIN_SIZE_Z; z++) {
                    
                    BlockPos currentTargetPos = posTargetCenter.m_7918_(startX + x, y, startZ + z);
                    
                    // Air counts as compatible, so empty spots are set to air again.
                    if (blocksToRemove[x][y][z]) {
                        // Si le bloc était autorisé, on le supprime !
                        // Its block entity goes first: the contents now live in the refuge, so a
                        // container left here must not drop them as well.
                        worldTarget.m_46747_(currentTargetPos);
                        worldTarget.m_7731_(currentTargetPos, Blocks.f_50016_.m_49966_(), 3);
                    } else {
                        // S'il ne peut pas être déplacé, on fait quand même l'effet "tombe..."
                        // On le fait s'évaporer en particules sans supprimer le bloc joueur
                        BlockState stateTarget = worldTarget.m_8055_(currentTargetPos);
                        // Only incompatible non-air blocks get particles; they stay in place.
                        if (!stateTarget.m_60795_()) {
                            worldTarget.m_8767_(ParticleTypes.f_123762_, 
                                currentTargetPos.m_123341_() + 0.5, currentTargetPos.m_123342_() + 0.5, currentTargetPos.m_123343_() + 0.5, 
                                3, 0.1, 0.1, 0.1, 0.05);
                        }
                    }
                }
            }
        }
    }

    /**
     * Détermine si un bloc peut être copié vers la dimension Refuge.
     * Seuls les blocs de base ou ceux explicitement ajoutés par la mod sont acceptés.
     */
    private boolean isBlockCompatible(BlockState state, BlockEntity blockEntity) {
        // Air always passes, so empty space is copied over the refuge too.
        if (state.m_60795_()) return true; // Le vide est toujours accepté

        // Si le bloc n'a pas de données dynamiques (comme un coffre custom), on peut le déplacer
        if (blockEntity == null) return true;

        // On regarde le nom du mod qui a créé ce bloc
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        // Only blocks with a block entity reach this namespace check. Plain blocks from any
        // namespace pass earlier.
        String namespace = blockId.m_135827_();

        // On autorise les blocs Vanilla ou les blocs de notre propre mod magique
        return namespace.equals("minecraft") || namespace.equals("arcanaconcept");
    }

    @Override protected void m_8097_() {}
    
    @Override protected void m_7378_(CompoundTag tag) {
        // A missing key leaves the owner null, which disables both summon and dismissal.
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
        this.outOfRangeTimer = tag.m_128451_("OutOfRangeTimer");
        this.f_19797_ = tag.m_128451_("TickCount");
    }
    
    @Override protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
        tag.m_128405_("OutOfRangeTimer", this.outOfRangeTimer);
        tag.m_128405_("TickCount", this.f_19797_);
    }

    @Override public boolean m_6087_() { return false; }

    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
    public UUID getOwnerUUID() { return this.ownerUUID; }
}
