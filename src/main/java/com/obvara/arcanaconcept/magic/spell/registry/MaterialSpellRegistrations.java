package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.entity.custom.ChlorophyllianAreaEntity;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Sorts de Matière : création/édition de la forme de la matière.
 */
public final class MaterialSpellRegistrations {

    /**
     * Static holder only; nothing creates an instance.
     */
    private MaterialSpellRegistrations() {
    }

    /**
     * Enregistre les sorts de matière.
     */
    public static void registerAll() {
        // The boat and Éveil Chlorophyllien both begin with Matière + Bois and differ only by
        // their extra runes.
        registerBateau();
        registerMurPierre();
        registerRempartDamnes();
        registerEveilChlorophyllien();
    }
    private static void registerBateau() {
        // Bateau : Matière + Bois, coût 1 CM.
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "bateau",
                RuneSequence.of(List.of(ModRunes.MATIERE.get(), ModRunes.BOIS.get())),
                1,
                new RankBasedCMCost(1),
                20,
                player -> {
                    Level level = player.m_9236_();
                    // On a non-server level nothing is spawned and the cast still ends in SUCCESS.
                    if (level instanceof ServerLevel serverLevel) {
                        // 1. Recherche du point d'eau par raycasting (20 blocs, fluides inclus)
                        HitResult hit = player.m_19907_(20.0D, 0.0F, true);

                        // Only a miss, with nothing within 20 blocks, takes the failure branch.
                        // Any block hit, fluid or not, spawns the boat.
                        if (hit.m_6662_() == HitResult.Type.BLOCK) {
                            // 2. Invocation du Bateau (réutilisation de l'entité Boat vanilla)
                            Boat boat = EntityType.f_20552_.m_20615_(serverLevel);
                            // A null from the factory ends the cast with a silent failure before
                            // the positioning call runs.
                            if (boat == null) {
                                return CastOutcome.silentFailure("message.arcanaconcept.bateau_spawn_failed");
                            }
                            // Raised 0.5 above the hit point. Yaw follows the player and pitch is
                            // zero.
                            boat.m_7678_(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_ + 0.5D, hit.m_82450_().f_82481_, player.m_146908_(), 0.0F);
                            serverLevel.m_7967_(boat);

                            // 3. Effets : particules autour du bateau
                            serverLevel.m_8767_(ParticleTypes.f_123795_,
                                    boat.m_20185_(), boat.m_20186_(), boat.m_20189_(),
                                    20, 0.5D, 0.2D, 0.5D, 0.05D);

                            return CastOutcome.SUCCESS;
                        } else {
                            return CastOutcome.silentFailure("message.arcanaconcept.bateau_no_water");
                        }
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    private static void registerMurPierre() {
        // Mur de Pierre : Matière + Terre, Rang 1 → 1 CM. Mur 3×3.
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "mur_pierre",
                RuneSequence.of(List.of(ModRunes.MATIERE.get(), ModRunes.TERRE.get())),
                1,
                new RankBasedCMCost(1),
                25,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel serverLevel) {
                        // 1. Calcul du plan de construction devant le joueur
                        Direction facing = player.m_6350_();
                        Direction side = facing.m_122427_();
                        // The wall centre is 3 blocks ahead along facing. side is the axis the
                        // width runs along.
                        BlockPos centerBase = player.m_20183_().m_5484_(facing, 3);

                        // 2. Construction en boucle (Mur de 3 blocs de large (-1 à 1), 3 blocs de haut (0 à 2))
                        for (int largeur = -1; largeur <= 1; largeur++) {
                            for (int hauteur = 0; hauteur <= 2; hauteur++) {
                                // This gives nine positions in all: offsets -1..1 along side,
                                // times heights 0..2 above the centre base.
                                BlockPos wallPos = centerBase.m_5484_(side, largeur).m_6630_(hauteur);

                                // On ne remplace que l'air ou les fluides pour ne pas casser les structures du joueur
                                if (serverLevel.m_46859_(wallPos) || !serverLevel.m_6425_(wallPos).m_76178_()) {
                                    serverLevel.m_46597_(wallPos, Blocks.f_50069_.m_49966_());

                                    // 3. Effets : particules de poussière de pierre
                                    serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()),
                                            wallPos.m_123341_() + 0.5D, wallPos.m_123342_() + 0.5D, wallPos.m_123343_() + 0.5D,
                                            5, 0.2D, 0.2D, 0.2D, 0.05D);
                                }
                            }
                        }

                        // The sound and SUCCESS still come when all nine spots were occupied and
                        // nothing was placed.
                        player.m_5496_(SoundEvents.f_12447_, 1.0F, 0.8F);
                        return CastOutcome.SUCCESS;
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    private static void registerRempartDamnes() {
        // "Rempart des Damnés" : Matière + Terre + Monde + Dimension + Ténèbre, Rang 11
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "rempart_damnes",
                RuneSequence.of(List.of(ModRunes.MATIERE.get(), ModRunes.TERRE.get(), ModRunes.MONDE.get(),
                        ModRunes.DIMENSION.get(), ModRunes.TENEBRE.get())),
                11,
                new RankBasedCMCost(11),
                2000,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Mur à 10 blocs devant le joueur, s'étendant de demiLargeur blocs de chaque côté
                        Direction facing = player.m_6350_();
                        Direction side = facing.m_122427_();
                        BlockPos centerBase = player.m_20183_().m_5484_(facing, 10);

                        // 256 each way gives 513 columns. At thickness 3 that is 1539 positions
                        // per layer, and 31 layers (0..30) make at most 47,709 placements.
                        int demiLargeur = 256;
                        int hauteurMax = 30;
                        int epaisseur = 3; // Épaisseur du mur en blocs

                        // Instanciation du MagicScript
                        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.m_9236_());
                        magic.m_6034_(player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_());
                        magic.setScriptName("rempart_damnes");
                        // This outlives the build, since the last layer runs about 60 ticks
                        // after the cast.
                        magic.setMaxLifeTime(120); // 120 ticks = 6 s
                        player.m_9236_().m_7967_(magic);

                        // Son de l'invocation dimensionnelle
                        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 5.0F, 0.1F);

                        // Élévation couche par couche, une couche toutes les 2 ticks
                        for (int h = 0; h <= hauteurMax; h++) {
                            // The copy is needed because the listener can only capture
                            // effectively final values.
                            final int currentH = h;
                            // A queued task's tick is no delay, so layer h waits on the server ticks
                            // until the count passes the current one plus 2h: layer 0 runs in the
                            // next tick and layer 30 60 ticks later.
                            final int due = serverLevel.m_7654_().m_129921_() + h * 2;
                            MinecraftForge.EVENT_BUS.addListener(new Consumer<TickEvent.ServerTickEvent>() { public void accept(TickEvent.ServerTickEvent event) {
                                if (event.phase != TickEvent.Phase.END || serverLevel.m_7654_().m_129921_() <= due) return;
                                MinecraftForge.EVENT_BUS.unregister(this);
                                for (int l = -demiLargeur; l <= demiLargeur; l++) {
                                    BlockPos columnBase = centerBase.m_5484_(side, l);
                                    // A column whose base fails this check is skipped in every
                                    // layer, so the wall can have gaps.
                                    if (serverLevel.m_46805_(columnBase)) {
                                        for (int e = 0; e < epaisseur; e++) {
                                            // Thickness runs away from the player along facing,
                                            // from 10 to 12 blocks ahead.
                                            BlockPos pos = columnBase.m_6630_(currentH).m_5484_(facing, e);
                                            // Only positions that pass this check are replaced;
                                            // the others keep their block.
                                            if (serverLevel.m_8055_(pos).m_247087_()) {
                                                // Flag 2 : envoi aux clients sans mise à jour des voisins
                                                serverLevel.m_7731_(pos, ModBlocks.ABYSSAL_OBSIDIAN.get().m_49966_(), 2);
                                            }
                                        }
                                    }
                                }
                            }});
                        }
                    }
                    // Returns at once. The layers are placed later by the listeners, after the
                    // cast has already reported SUCCESS.
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    private static void registerEveilChlorophyllien() {
        // "Éveil Chlorophyllien" : Matière + Bois + Zone + Vie, Rang 6
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "eveil_chlorophyllien",
                RuneSequence.of(List.of(ModRunes.MATIERE.get(), ModRunes.BOIS.get(), ModRunes.ZONE.get(), ModRunes.VIE.get())),
                6,
                new RankBasedCMCost(6),
                30,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel serverLevel) {
                        // 1. Zone chlorophyllienne centrée sur le joueur
                        ChlorophyllianAreaEntity area = new ChlorophyllianAreaEntity(serverLevel, player);
                        area.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        serverLevel.m_7967_(area);

                        // 2. MagicScript "eveil_chlorophyllien", 5 blocs au-dessus du joueur
                        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), serverLevel);
                        magic.m_6034_(player.m_20185_(), player.m_20186_() + 5.0, player.m_20189_());
                        magic.setScriptName("eveil_chlorophyllien");
                        magic.setMaxLifeTime(300); // 300 ticks = 15 s
                        serverLevel.m_7967_(magic);
                    }
                    // This call is outside the server check, so the sound and SUCCESS follow on
                    // any level.
                    player.m_5496_(SoundEvents.f_144243_, 1.0F, 0.5F);
                    return CastOutcome.SUCCESS;
                }
        ));
    }
}
