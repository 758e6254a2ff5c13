/*
 * Runs a temporary area on the server that makes plants grow within a 15-block disk and charges
 * the owner's mana for each growth. Each update counts lifeTicks down from 300 and ends the area
 * when they run out or when the owner is absent. It then makes five random picks, or ten on an
 * alignment night, of which about 40% go ahead. findSurface searches the picked column, and
 * processGrowth chooses an effect by block type and pays for it through the owner's magic
 * capability. When mana runs short, processGrowth zeroes lifeTicks so that the next update ends
 * the area.
 */
package com.obvara.arcanaconcept.entity.custom;

import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.world.ArcanaWorldData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AzaleaBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

public class ChlorophyllianAreaEntity extends Entity {
    /**
     * Decremented once per server update; processGrowth sets it to 0 to end the area on the
     * following update.
     */
    private int lifeTicks = 300;
    private final int radius = 15;
    private UUID ownerUUID;

    public ChlorophyllianAreaEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
    }

    public ChlorophyllianAreaEntity(Level pLevel, Player pPlayer) {
        this(ModEntities.CHLOROPHYLL_AREA.get(), pLevel);
        this.ownerUUID = pPlayer.m_20148_();
    }

    /**
     * True only when the world data reports zero days since the last alignment and the day time,
     * taken modulo 24000, is between 13000 and 23000 inclusive; at 12999 or 23001 it is false.
     */
    public boolean isAlignmentActive(Level level) {
        ArcanaWorldData data = ArcanaWorldData.get(level);
        long time = level.m_46468_() % 24000;
        boolean isNight = time >= 13000 && time <= 23000;
        return data.daysSinceLastAlignment == 0 && isNight;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies return here, so everything below runs with the server level.
        if (this.m_9236_().f_46443_) return;
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        lifeTicks--;
        if (lifeTicks <= 0) {
            this.m_146870_();
            return;
        }

        // An owner who is not found in this level, or no owner at all, ends the area at once.
        Player owner = ownerUUID == null ? null : serverLevel.m_46003_(ownerUUID);
        if (owner == null) {
            this.m_146870_();
            return;
        }

        boolean isAlignment = isAlignmentActive(serverLevel);
        // Alignment doubles the picks, so with the 40% pass rate below, a typical update handles
        // about 4 targets instead of 2.
        int scansPerTick = isAlignment ? 10 : 5;

        for (int i = 0; i < scansPerTick; i++) {
            // 60% de chances de rater une cible
            if (serverLevel.f_46441_.m_188501_() > 0.40f) continue;

            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            // The square root spreads picks evenly over the disk's area instead of crowding the
            // center: a draw of 0.25 lands 7.5 blocks out rather than 3.75.
            double r = Math.sqrt(this.f_19796_.m_188500_()) * radius;
            // The int casts truncate toward zero, so on negative coordinates a point shifts toward
            // zero rather than downward.
            int x = (int) (this.m_20185_() + r * Math.cos(angle));
            int z = (int) (this.m_20189_() + r * Math.sin(angle));

            BlockPos targetPos = findSurface(serverLevel, new BlockPos(x, (int) this.m_20186_(), z));
            if (targetPos != null) {
                processGrowth(serverLevel, targetPos, isAlignment, owner);
            }
        }
    }

    /**
     * Scans seven blocks, from three above pos down to three below, and returns the highest one
     * that is one of the four listed blocks or is bonemealable. A null result means nothing in
     * that column qualifies, and the caller skips the pick.
     */
    private BlockPos findSurface(Level level, BlockPos pos) {
        for (int i = 3; i >= -3; i--) {
            BlockPos check = pos.m_6630_(i);
            BlockState state = level.m_8055_(check);
            if (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_152544_) || state.m_60713_(Blocks.f_50093_)) {
                return check;
            }
            if (state.m_60734_() instanceof BonemealableBlock) return check;
        }
        return null;
    }

    /**
     * After the tree roll, the checks run in order: crop or stem, then the alignment check on
     * f_50440_, then any bonemealable block. The first two return, so a target gets at most one of
     * these effects. Each cost is checked at its full amount even when arkhe is set, so a player
     * short on mana still ends the area. An owner without the capability gets no growth and no
     * charge.
     */
    private void processGrowth(ServerLevel level, BlockPos pos, boolean isAlignment, Player owner) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();

        owner.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            // L'influence d'Arkhé annule le coût de mana hors mode multijoueur
            boolean arkhe = data.isArkheRoot && !ArcanaConfig.IS_MULTIPLAYER_MODE.get();

            // The tree roll does not return, so the same target still goes through the checks
            // below in this call. A roll under a filled spot plants nothing and costs nothing.
            if (isAlignment && (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_))) {
                // At 15 mana this is the most expensive effect, and the 3% roll means about one
                // tree per 33 qualifying targets.
                if (level.f_46441_.m_188501_() < 0.03f && level.m_46859_(pos.m_7494_())) {
                    if (data.getMana() >= 15.0f) {
                        if (!arkhe) data.consumeMana(15.0f);
                        spawnInstantTree(level, pos.m_7494_());
                    } else {
                        lifeTicks = 0;
                    }
                }
            }

            if (block instanceof CropBlock || block instanceof StemBlock) {
                // Maturation : 1 mana en alignement, 4 mana hors alignement
                float cost = isAlignment ? 1.0f : 4.0f;
                if (data.getMana() >= cost) {
                    if (!arkhe) data.consumeMana(cost);
                    growToMax(level, pos, state);
                } else {
                    lifeTicks = 0;
                }
                return;
            }

            if (isAlignment && state.m_60713_(Blocks.f_50440_)) {
                if (data.getMana() >= 0.5f) {
                    if (!arkhe) data.consumeMana(0.5f);
                    spawnChaoticFlora(level, pos.m_7494_());
                } else {
                    lifeTicks = 0;
                }
                return;
            }

            // Mana is checked before m_7370_, so an owner holding under 4 mana ends the area even
            // when the block refuses growth; otherwise mana is charged only when m_7370_ returns
            // true.
            if (block instanceof BonemealableBlock bonemealable) {
                if (data.getMana() >= 4.0f) {
                    if (bonemealable.m_7370_(level, pos, state, false)) {
                        if (!arkhe) data.consumeMana(4.0f);
                        bonemealable.m_214148_(level, level.f_46441_, pos, state);
                        sendGrowthEffects(level, pos, 3);
                    }
                } else {
                    lifeTicks = 0;
                }
            }
        });
    }

    /**
     * Crops jump straight to the state built from m_7419_. Stems and other bonemealable blocks get
     * up to eight m_214148_ steps, and each step re-reads the block because the previous step can
     * replace it.
     */
    private void growToMax(ServerLevel level, BlockPos pos, BlockState state) {
        Block block = state.m_60734_();
        if (block instanceof CropBlock crop) {
            level.m_46597_(pos, crop.m_52289_(crop.m_7419_()));
            sendGrowthEffects(level, pos, 10);
        } else if (block instanceof BonemealableBlock b) {
            for(int i = 0; i < 8; i++) {
                BlockState currentState = level.m_8055_(pos);
                // Stops early once the block at pos is no longer bonemealable or m_7370_ returns
                // false, so fewer than eight steps may run.
                if (!(currentState.m_60734_() instanceof BonemealableBlock currentBonemealable) || !currentBonemealable.m_7370_(level, pos, currentState, false)) break;
                currentBonemealable.m_214148_(level, level.f_46441_, pos, currentState);
            }
            sendGrowthEffects(level, pos, 10);
        }
    }

    private void spawnChaoticFlora(ServerLevel level, BlockPos pos) {
        if (!level.m_46859_(pos)) return;

        int nearbyPlants = 0;
        // Counts BushBlock instances in the 5 by 3 by 5 box around pos, which is 75 positions in
        // all.
        for (BlockPos nearby : BlockPos.m_121940_(pos.m_7918_(-2, -1, -2), pos.m_7918_(2, 1, 2))) {
            if (level.m_8055_(nearby).m_60734_() instanceof BushBlock) nearbyPlants++;
        }
        // With four or more nearby plants, 90% of calls stop here, which thins out dense patches.
        if (nearbyPlants > 3 && level.f_46441_.m_188501_() > 0.10f) return;

        // One roll picks the plant: rolls below 0.15, 0.30 and 0.45 give the three single blocks
        // at 15% each, and the rest splits 15%, 15% and 25% among the two-tall plants.
        float chance = level.f_46441_.m_188501_();

        if (chance < 0.15f) {
            level.m_46597_(pos, Blocks.f_50121_.m_49966_());
        } else if (chance < 0.30f) {
            level.m_46597_(pos, Blocks.f_50035_.m_49966_());
        } else if (chance < 0.45f) {
            level.m_46597_(pos, Blocks.f_50034_.m_49966_());
        } else {
            // Two-tall plants also need the block above to pass m_46859_; otherwise this call
            // places nothing.
            if (level.m_46859_(pos.m_7494_())) {
                if (chance < 0.60f) {
                    DoublePlantBlock.m_153173_(level, Blocks.f_50358_.m_49966_(), pos, 2);
                } else if (chance < 0.75f) {
                    DoublePlantBlock.m_153173_(level, Blocks.f_50357_.m_49966_(), pos, 2);
                } else {
                    DoublePlantBlock.m_153173_(level, Blocks.f_50355_.m_49966_(), pos, 2);
                }
            }
        }
    }

    /**
     * Spawns count particles centered on the block with a 0.2 spread, and plays the sound on only
     * about one call in twenty.
     */
    private void sendGrowthEffects(ServerLevel level, BlockPos pos, int count) {
        level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, count, 0.2, 0.2, 0.2, 0.05);
        if (level.f_46441_.m_188501_() < 0.05f) {
            level.m_5594_(null, pos, SoundEvents.f_271250_, SoundSource.BLOCKS, 0.5f, 1.2f);
        }
    }

    private void spawnInstantTree(ServerLevel level, BlockPos pos) {
        if (!level.m_46859_(pos)) return;

        // The four branches below have odds of 10%, 20%, 20% and 50%.
        float treeType = level.f_46441_.m_188501_();
        BlockState sapling;

        if (treeType < 0.10f) {
            sapling = Blocks.f_271334_.m_49966_();
        } else if (treeType < 0.30f) {
            sapling = Blocks.f_152541_.m_49966_();
        } else if (treeType < 0.50f) {
            sapling = Blocks.f_50751_.m_49966_();
        } else {
            sapling = Blocks.f_50746_.m_49966_();
        }

        level.m_46597_(pos, sapling);

        // The second branch runs only when the placed block is not a SaplingBlock. Advancing a
        // stage-0 sapling only raises its stage, so the sapling is advanced from stage 1 and grows.
        if (sapling.m_60734_() instanceof SaplingBlock saplingBlock) {
            saplingBlock.m_222000_(level, pos, sapling.m_61124_(SaplingBlock.f_55973_, 1), level.f_46441_);
        } else if (sapling.m_60713_(Blocks.f_152541_)) {
            ((AzaleaBlock) Blocks.f_152541_).m_214148_(level, level.f_46441_, pos, sapling);
        }

        level.m_8767_(ParticleTypes.f_123813_, pos.m_123341_(), pos.m_123342_() + 2, pos.m_123343_(), 1, 0, 0, 0, 0);
        level.m_5594_(null, pos, SoundEvents.f_11756_, SoundSource.BLOCKS, 1.0f, 0.5f);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag pCompound) {
        this.lifeTicks = pCompound.m_128451_("LifeTicks");
        // With no saved owner, ownerUUID stays null and the area ends on its next update.
        if (pCompound.m_128403_("Owner")) this.ownerUUID = pCompound.m_128342_("Owner");
    }
    /**
     * Writes the same two keys that the method above reads back, and leaves out Owner when there
     * is none.
     */
    @Override protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128405_("LifeTicks", this.lifeTicks);
        if (this.ownerUUID != null) pCompound.m_128362_("Owner", this.ownerUUID);
    }
    /**
     * Uses the Forge spawn-packet helper so the client can create this custom entity.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
