/*
 * Registers five energy-based spells with SpellRegistry. Each is a SimpleSpellDefinition pairing
 * an id, a rune sequence, a level, a RankBasedCMCost built from that same level, a float value and
 * a cast lambda. registerAll is the only public entry point and calls the five private register
 * methods once each. Every lambda works on the world only when the caster's level is a
 * ServerLevel. It returns CastOutcome.SUCCESS in every case, so a cast on a non-server level still
 * reports success while changing nothing.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.entity.custom.LightningStormEntity;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Collection des 5 sorts basés sur l'Énergie.
 */
public final class EnergeticSpellRegistrations {
    private EnergeticSpellRegistrations() {}

    /**
     * Point d'entrée pour l'enregistrement global de la branche Énergétique.
     */
    public static void registerAll() {
        registerFoudre();
        registerFoudreZone();
        registerMurFeu();
        registerLanceArdente();
        registerTempeteEclaires();
    }

    /**
     * 0. FOUDRE (Énergie + Électricité, Niveau 1, 15 CM)
     * Fait tomber un éclair sur le point visé.
     */
    private static void registerFoudre() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "foudre",
                RuneSequence.of(List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get())),
                1, new RankBasedCMCost(1), 15.0F,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel server) {
                        // The hit result is taken at reach 100.0. When its type is not MISS, its
                        // location becomes the strike point; otherwise the point is m_146892_ plus
                        // m_20154_ scaled by 10.0, so a miss still yields a target.
                        HitResult hit = player.m_19907_(100.0, 0.0F, false);
                        Vec3 pos = hit.m_6662_() != HitResult.Type.MISS ? hit.m_82450_() : player.m_146892_().m_82549_(player.m_20154_().m_82490_(10.0));

                        // The created bolt is null-checked; if it is null, nothing spawns but the
                        // lambda still returns SUCCESS below.
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(server);
                        if (lightning != null) {
                            lightning.m_20219_(pos);
                            // The owner call on the bolt is made only for a ServerPlayer caster;
                            // any other caster gets an unowned bolt.
                            if (player instanceof ServerPlayer sp) {
                                lightning.m_20879_(sp);
                            }
                            server.m_7967_(lightning);
                        }
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    /**
     * 1. FOUDRE ZONE (Énergie + Électricité + Augmente + Zone, Niveau 3, 50 CM)
     * Déclenche une tempête de foudres aléatoires.
     */
    private static void registerFoudreZone() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "foudre_zone",
                RuneSequence.of(List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get(), ModRunes.AUGMENTE.get(), ModRunes.ZONE.get())),
                3, new RankBasedCMCost(3), 50.0F,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel server) {
                        HitResult hit = player.m_19907_(100.0, 0.0F, false);
                        Vec3 center = hit.m_6662_() != HitResult.Type.MISS ? hit.m_82450_() : player.m_146892_().m_82549_(player.m_20154_().m_82490_(10.0));

                        // Twelve bolts are scattered over a square of half-width 15 around the
                        // target point.
                        int nombreEclairs = 12;
                        int rayon = 15;

                        for (int i = 0; i < nombreEclairs; i++) {
                            // A random double in [0, 1) is mapped to [-1, 1) and scaled by rayon,
                            // giving an offset in [-15, 15). For example, 0.8 gives (1.6 - 1) * 15
                            // = 9.0. X and Z are drawn independently, so the spread is a square,
                            // not a circle.
                            double offsetX = (server.f_46441_.m_188500_() * 2 - 1) * rayon;
                            double offsetZ = (server.f_46441_.m_188500_() * 2 - 1) * rayon;

                            // The target's Y is passed in, but the final position comes from a
                            // MOTION_BLOCKING heightmap query on the offset column.
                            BlockPos strikePos = server.m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.m_274561_(
                                    center.f_82479_ + offsetX,
                                    center.f_82480_,
                                    center.f_82481_ + offsetZ
                            ));

                            LightningBolt lightning = EntityType.f_20465_.m_20615_(server);
                            if (lightning != null) {
                                lightning.m_20219_(Vec3.m_82539_(strikePos));
                                if (player instanceof ServerPlayer sp) {
                                    lightning.m_20879_(sp);
                                }
                                server.m_7967_(lightning);
                            }
                        }
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    /**
     * 2. MUR DE FEU (Énergie + Feu, Niveau 2, 60 CM)
     * Dresse un mur de feu devant le lanceur.
     */
    private static void registerMurFeu() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "mur_feu",
                RuneSequence.of(List.of(ModRunes.ENERGIE.get(), ModRunes.FEU.get())),
                2, new RankBasedCMCost(2), 60.0F,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel server) {
                        // side is derived from facing by m_122427_ and gives the axis the wall
                        // runs along. The wall's base sits four steps ahead of the caster's block
                        // along facing.
                        Direction facing = player.m_6350_();
                        Direction side = facing.m_122427_();

                        BlockPos centerBase = player.m_20183_().m_5484_(facing, 4);

                        // largeur runs from -4 to 3, which is eight columns, so the wall is one
                        // block longer on the negative side. hauteur runs from 0 to 4, five rows,
                        // for 40 candidate positions.
                        for (int largeur = -4; largeur <= 3; largeur++) {
                            for (int hauteur = 0; hauteur <= 4; hauteur++) {
                                BlockPos firePos = centerBase.m_5484_(side, largeur).m_6630_(hauteur);
                                // A position is set only when m_46859_ returns true for it; other
                                // positions are left as they are, so the wall can have gaps.
                                if (server.m_46859_(firePos)) {
                                    server.m_46597_(firePos, Blocks.f_50083_.m_49966_());
                                }
                            }
                        }
                        player.m_5496_(SoundEvents.f_11874_, 1.0F, 1.0F);
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    /**
     * 3. LANCE ARDENTE (Énergie + Feu + Vecteur, Niveau 3, 45 CM)
     */
    private static void registerLanceArdente() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "lance_ardente",
                RuneSequence.of(List.of(ModRunes.ENERGIE.get(), ModRunes.FEU.get(), ModRunes.VECTEUR.get())),
                3, new RankBasedCMCost(3), 45.0F,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel server) {
                        Vec3 start = player.m_146892_();
                        Vec3 look = player.m_20154_();
                        Vec3 end = start.m_82549_(look.m_82490_(40.0));

                        // The ray is 40.0 long, stops at block collision shapes and ignores
                        // fluids. On a miss, the ray's end serves as the impact point.
                        BlockHitResult blockHit = server.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                        Vec3 impactVec = blockHit.m_6662_() != HitResult.Type.MISS ? blockHit.m_82450_() : end;

                        // Trail particles are placed every 0.5 along the look vector up to the
                        // impact distance. A hit at 10.0 gives 20 particles at d = 0, 0.5 … 9.5,
                        // followed by one burst of 3 at the impact.
                        double maxDistance = start.m_82554_(impactVec);
                        for (double d = 0; d < maxDistance; d += 0.5) {
                            Vec3 p = start.m_82549_(look.m_82490_(d));
                            server.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0.01);
                        }
                        server.m_8767_(ParticleTypes.f_123756_, impactVec.f_82479_, impactVec.f_82480_, impactVec.f_82481_, 3, 0.1, 0.1, 0.1, 0.0);

                        // The box uses start and impact as opposite corners and is grown by 0.5
                        // each way, so on a diagonal ray it covers entities well off the line. The
                        // filter drops the caster and keeps entities for which m_6084_ is true,
                        // and each of those gets m_20254_(5).
                        AABB searchBox = new AABB(start, impactVec).m_82400_(0.5);
                        List<LivingEntity> entities = server.m_6443_(LivingEntity.class, searchBox, e -> e != player && e.m_6084_());
                        for (LivingEntity entity : entities) {
                            entity.m_20254_(5);
                        }

                        // Block effects run only when the clip hit a block. A miss still gets the
                        // explosion below at the ray's end.
                        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                            BlockPos targetPos = blockHit.m_82425_();
                            BlockState targetState = server.m_8055_(targetPos);

                            // A target matching Blocks.f_50077_ is removed and replaced by a
                            // PrimedTnt centred on the block's X and Z, with the caster passed to
                            // its constructor. m_32085_(0) is applied before the PrimedTnt is
                            // added.
                            if (targetState.m_60713_(Blocks.f_50077_)) {
                                server.m_7471_(targetPos, false);
                                PrimedTnt primedTnt = new PrimedTnt(server,
                                        targetPos.m_123341_() + 0.5,
                                        targetPos.m_123342_(),
                                        targetPos.m_123343_() + 0.5,
                                        player);
                                primedTnt.m_32085_(0);
                                server.m_7967_(primedTnt);
                            } else {
                                // Otherwise the block next to the hit face is used, and it
                                // receives the state from BaseFireBlock.m_49245_ only when its
                                // current state reports m_60795_.
                                BlockPos firePos = targetPos.m_121945_(blockHit.m_82434_());
                                if (server.m_8055_(firePos).m_60795_()) {
                                    server.m_46597_(firePos, BaseFireBlock.m_49245_(server, firePos));
                                }
                            }
                        }

                        // The explosion at the impact uses strength 2.0F, the caster as source and
                        // ExplosionInteraction.NONE. It runs whether or not a block was hit.
                        server.m_255391_(player, impactVec.f_82479_, impactVec.f_82480_, impactVec.f_82481_, 2.0F, false, Level.ExplosionInteraction.NONE);
                        player.m_5496_(SoundEvents.f_11874_, 1.5F, 1.2F);
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }

    /**
     * 4. TEMPETE D'ÉCLAIRS (Énergie + Électricité + Augmente + Monde, Niveau 9, 500 CM)
     */
    private static void registerTempeteEclaires() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "tempete_eclaires",
                RuneSequence.of(List.of(ModRunes.ENERGIE.get(), ModRunes.ELECTRICITE.get(), ModRunes.AUGMENTE.get(), ModRunes.MONDE.get())),
                9, new RankBasedCMCost(9), 500.0F,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel server) {
                        // m_8606_(0, 6000, true, true) runs on the server level before any storm
                        // entity is spawned.
                        server.m_8606_(0, 6000, true, true);

                        // Unlike the other spells, this location is used whatever the hit type, so
                        // on a MISS the storm sits at the miss result's location.
                        HitResult hitResult = player.m_19907_(100.0, 0.0F, false);
                        Vec3 targetVec = hitResult.m_82450_();

                        LightningStormEntity stormController = new LightningStormEntity(ModEntities.LIGHTNING_STORM.get(), server);
                        stormController.m_6034_(targetVec.f_82479_, targetVec.f_82480_, targetVec.f_82481_);
                        // The storm entity stores the caster's UUID through setOwner rather than
                        // the player object.
                        stormController.setOwner(player.m_20148_());
                        server.m_7967_(stormController);

                        // player.m_9236_() is the same level already held in server. The script
                        // entity floats 35.0 above the target with script name tempete_eclaires
                        // and a max lifetime of 200.
                        MagicScriptEntity magic = new MagicScriptEntity(ModEntities.MAGIC_SCRIPT.get(), player.m_9236_());
                        magic.m_6034_(targetVec.f_82479_, targetVec.f_82480_ + 35.0, targetVec.f_82481_);
                        magic.setScriptName("tempete_eclaires");
                        magic.setMaxLifeTime(200);
                        server.m_7967_(magic);
                    }
                    return CastOutcome.SUCCESS;
                }
        ));
    }
}
