/*
 * Registers three spells that move the caster or build a pocket for them, each a
 * SimpleSpellDefinition whose RankBasedCMCost uses the same rank as the definition. Pas
 * d'évanescence casts a ray up to 64 blocks and teleports the caster to the hit face or to the
 * ray's end. Sillage des mondes sends a ServerPlayer into the level under ModDimensions.ATLAS_KEY
 * at a position scaled by 1:4. Refuge dimensionnel checks a 9×9×9 box in front of the caster and,
 * only if that box is clear, removes the caster's older anchors in every level before spawning a
 * new DimensionalAnchor owned by them.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.entity.custom.DimensionalAnchor;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Registers the three {@code dimensional} school spells.
 */
public final class DimensionalSpellRegistrations {

    private DimensionalSpellRegistrations() {}

    /**
     * Runs the three registrations in turn; each adds one definition whose rank matches its
     * RankBasedCMCost rank.
     */
    public static void registerAll() {
        registerPasEvanescence();
        registerSillageMondes();
        registerRefugeDimensionnel();
    }

    /**
     * Rang 8 — <code>Dimension · Monde · Cosmos · Negation</code>.
     * Pas d'évanescence (Ender Pearl laser).
     */
    private static void registerPasEvanescence() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "pas_evanescence",
                RuneSequence.of(List.of(
                        ModRunes.DIMENSION.get(),
                        ModRunes.MONDE.get(),
                        ModRunes.COSMOS.get(),
                        ModRunes.NEGATION.get())),
                8,
                new RankBasedCMCost(8), 300f,
                player -> {
                    Level levelTemp = player.m_9236_();
                    if (levelTemp instanceof ServerLevel serverLevel) {
                        double distance = 64.0;
                        // Traces up to 64.0 along the caster's view, passing 0.0f and false; the
                        // type of the result decides which of the two destinations is used.
                        HitResult hit = player.m_19907_(distance, 0.0f, false);
                        Vec3 targetPos;
                        
                        // On a block hit, the landing point is moved off the struck face by that
                        // face's Direction components, scaled by 0.5 on x and z and by 0.1 on y,
                        // so hitting a side face shifts it half a block outward and hitting a top
                        // face lifts it 0.1.
                        if (hit.m_6662_() == HitResult.Type.BLOCK) {
                            BlockHitResult blockHit = (BlockHitResult) hit;
                            Direction side = blockHit.m_82434_();
                            targetPos = hit.m_82450_().m_82520_(
                                    side.m_122429_() * 0.5,
                                    side.m_122430_() * 0.1,
                                    side.m_122431_() * 0.5
                            );
                        } else {
                            // Any other hit type lands exactly 64.0 along the view vector from
                            // m_146892_, whatever occupies that spot.
                            targetPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(distance));
                        }

                        // The departure particles and sound use the caster's position before the
                        // move.
                        serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 32, 0.2, 0.5, 0.2, 0.1);
                        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.5f);

                        // A caster that is not a ServerPlayer gets the departure effects but is
                        // never moved.
                        if (player instanceof ServerPlayer serverPlayer) {
                            // The move keeps the caster's current m_146908_ and m_146909_ values;
                            // the arrival effects then play at targetPos.
                            serverPlayer.f_8906_.m_9774_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                            serverLevel.m_8767_(ParticleTypes.f_123789_, targetPos.f_82479_, targetPos.f_82480_ + 1.0, targetPos.f_82481_, 32, 0.2, 0.5, 0.2, 0.1);
                            serverLevel.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.2f);
                            
                            // Le joueur arrive à destination sans énergie de chute
                            serverPlayer.f_19789_ = 0.0f;
                            serverPlayer.m_20256_(Vec3.f_82478_);
                        }
                    }
                    return CastOutcome.SUCCESS;
                }));
    }

    /**
     * Rang 16 — <code>Dimension · Monde · Cosmos · Negation · Vecteur</code>.
     * Sillage des mondes (Chorus fruit dimensionnel).
     */
    private static void registerSillageMondes() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "sillage_mondes",
                RuneSequence.of(List.of(
                        ModRunes.DIMENSION.get(),
                        ModRunes.MONDE.get(),
                        ModRunes.COSMOS.get(),
                        ModRunes.NEGATION.get(),
                        ModRunes.VECTEUR.get())),
                16,
                new RankBasedCMCost(16), 1000f,
                player -> {
                    // A caster that is not a ServerPlayer gets SUCCESS without being moved.
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Looks up the level registered under ATLAS_KEY; a null result ends the
                        // cast with a silentFailure and no move.
                        ServerLevel atlas = serverPlayer.m_20194_().m_129880_(ModDimensions.ATLAS_KEY);
                        
                        if (atlas == null) {
                            return CastOutcome.silentFailure("message.arcanaconcept.sillage_no_atlas");
                        }

                        // The division is done in doubles with no rounding, so an x of 1000
                        // becomes 250 and an x of -30 becomes -7.5.
                        double spawnX = serverPlayer.m_20185_() / 4.0; // Coordonnées mises à l'échelle (Scale 1:4)
                        double spawnZ = serverPlayer.m_20189_() / 4.0;
                        // The height is fixed at 160.0, whatever the caster's own Y is.
                        double spawnY = 160.0;

                        // Moves the caster into atlas at the scaled point, keeping their current
                        // rotation values.
                        serverPlayer.m_8999_(atlas, spawnX, spawnY, spawnZ, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                        
                        // Message dans la barre d'action
                        serverPlayer.m_5661_(Component.m_237115_("message.arcanaconcept.atlas_access"), true);
                        
                        return CastOutcome.SUCCESS;
                    }
                    return CastOutcome.SUCCESS;
                }));
    }

    /**
     * Rang 14 — <code>Concept · Interaction · Monde · Esprit</code>.
     * Refuge dimensionnel (Petite poche dimensionnelle instable).
     */
    private static void registerRefugeDimensionnel() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "refuge_dimensionnel",
                RuneSequence.of(List.of(
                        ModRunes.CONCEPT.get(),
                        ModRunes.INTERACTION.get(),
                        ModRunes.MONDE.get(),
                        ModRunes.ESPRIT.get())),
                14,
                new RankBasedCMCost(14), 10000f,
                player -> {
                    // Outside a ServerLevel nothing is placed, and SUCCESS is still returned.
                    Level levelTemp = player.m_9236_();
                    if (levelTemp instanceof ServerLevel serverLevel) {
                        // Placer le nouvel ancrage devant le joueur
                        Vec3 lookVec = player.m_20154_();
                        // Only the look vector's x and z are used, at the caster's own Y, so
                        // looking up or down shortens the 6.0 step instead of moving the anchor
                        // vertically.
                        double distanceDevant = 6.0;
                        BlockPos anchorPos = BlockPos.m_274561_(
                                player.m_20185_() + lookVec.f_82479_ * distanceDevant,
                                player.m_20186_(),
                                player.m_20189_() + lookVec.f_82481_ * distanceDevant
                        );

                        // Vérification que la zone 9x9x9 est libre
                        int sizeX = 9;
                        int sizeY = 9;
                        int sizeZ = 9;
                        
                        // Extension centrée sur le point d'apparition
                        int startX = -sizeX / 2;
                        // In Java int division -9/2 is -4, so x and z run from -4 to 4 and y from
                        // 0 to 8: a 9×9×9 box of 729 positions with anchorPos at its bottom
                        // centre.
                        int startZ = -sizeZ / 2;
                        
                        // The player's own cabin here is no obstruction: it is dismissed below, before the new one.
                        List<? extends DimensionalAnchor> ownAnchors = serverLevel.m_143280_(ModEntities.DIMENSIONAL_ANCHOR.get(),
                                entity -> player.m_20148_().equals(entity.getOwnerUUID()));
                        // Set as soon as any position is obstructed, and never set back to false.
                        boolean zoneEncombree = false;
                        // On vérifie uniquement la croissance vers le haut (0 à sizeY-1)
                        for (int x = startX; x < startX + sizeX; x++) {
                            for (int y = 0; y < sizeY; y++) {
                                for (int z = startZ; z < startZ + sizeZ; z++) {
                                    BlockPos checkPos = anchorPos.m_7918_(x, y, z);
                                    BlockState state = serverLevel.m_8055_(checkPos);
                                    
                                    // On autorise l'air et les blocs remplaçables
                                    // Mais on rejette les blocs solides
                                    if (!state.m_60795_() &&
                                        !state.m_204336_(BlockTags.f_278411_) &&
                                        !state.m_60713_(Blocks.f_50125_) &&
                                        !state.m_247087_() &&
                                        ownAnchors.stream().noneMatch(a -> Math.abs(checkPos.m_123341_() - a.m_20183_().m_123341_()) <= sizeX / 2
                                                && Math.abs(checkPos.m_123343_() - a.m_20183_().m_123343_()) <= sizeZ / 2
                                                && checkPos.m_123342_() >= a.m_20183_().m_123342_() && checkPos.m_123342_() < a.m_20183_().m_123342_() + sizeY)) {
                                        zoneEncombree = true;
                                        // Only the z and y loops stop on the flag; the x loop
                                        // keeps running but cannot clear it.
                                        break;
                                    }
                                }
                                if (zoneEncombree) break;
                            }
                        }

                        // The failure is returned before any old anchor is touched, and without
                        // spawning one.
                        if (zoneEncombree) {
                            return CastOutcome.silentFailure("message.arcanaconcept.refuge_obstructed");
                        }

                        // Supprimer les anciennes ancres du joueur dans toutes les dimensions
                        for (ServerLevel level : serverLevel.m_7654_().m_129785_()) {
                            // Matches owners against the caster's UUID in every level from
                            // m_129785_, not only the current one, and skips entities with a null
                            // owner; this runs only after the obstruction check has passed.
                            List<? extends DimensionalAnchor> existingAnchors = level.m_143280_(
                                    ModEntities.DIMENSIONAL_ANCHOR.get(),
                                    entity -> entity.getOwnerUUID() != null && entity.getOwnerUUID().equals(player.m_20148_())
                            );

                            for (DimensionalAnchor oldAnchor : existingAnchors) {
                                // dismissRefugeStructure is given the anchor's own level and is
                                // called before m_146870_ on the same anchor.
                                oldAnchor.dismissRefugeStructure(level);
                                oldAnchor.m_146870_();
                            }
                        }

                        // Création de l'ancre (dans la dimension actuelle)
                        DimensionalAnchor anchor = new DimensionalAnchor(
                                ModEntities.DIMENSIONAL_ANCHOR.get(), serverLevel);
                        
                        // Adding 0.5 on x and z centres the anchor on the block at anchorPos, the
                        // block the checked box was built around.
                        anchor.m_6034_(anchorPos.m_123341_() + 0.5, anchorPos.m_123342_(), anchorPos.m_123343_() + 0.5);
                        // The cast assumes the caster is a ServerPlayer whenever the level is a
                        // ServerLevel; any other caster would throw a ClassCastException here.
                        anchor.setOwner((ServerPlayer) player);
                        serverLevel.m_7967_(anchor);

                        player.m_213846_(Component.m_237115_("message.arcanaconcept.refuge_stabilizing").m_130940_(ChatFormatting.GREEN));
                        return CastOutcome.SUCCESS;
                    }
                    return CastOutcome.SUCCESS;
                }));
    }
}
