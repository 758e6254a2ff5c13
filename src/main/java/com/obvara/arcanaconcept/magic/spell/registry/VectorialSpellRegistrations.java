/*
 * Registers the rank 1 shock wave spell, cast with the VECTEUR and VENT runes at
 * RankBasedCMCost(1). On the server its cast spreads particles along the player's line of sight,
 * pushes and hurts every living entity in range that lies within a cone ahead, then plays two
 * sounds.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.RankBasedCMCost;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sorts VECTORIELS : Onde de Choc — Rang 1, 2 runes, 1 CM.
 */
public final class VectorialSpellRegistrations {

    private VectorialSpellRegistrations() {
    }

    /**
     * Enregistre les sorts VECTORIELS.
     */
    public static void registerAll() {
        registerOndeChoc();
    }

    private static void registerOndeChoc() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "onde_choc",
                RuneSequence.of(List.of(ModRunes.VECTEUR.get(), ModRunes.VENT.get())),
                1,
                new RankBasedCMCost(1),
                20,
                player -> {
                    Level level = player.m_9236_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Portée : 6 blocs
                        double range = 6.0D;
                        double power = 1.5D;
                        // Eye position; the particles and the direction to each target are
                        // measured from here.
                        Vec3 origin = player.m_146892_();
                        Vec3 look = player.m_20154_();

                        // Particules dispersées aléatoirement autour de l'axe de visée
                        for (int i = 0; i < 15; i++) {
                            // Each spread is (r − 0.5) × 2 for a random r in [0, 1), so it falls
                            // in [−1, 1); r = 0.8 gives 0.6.
                            double spreadX = (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D;
                            double spreadY = (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D;
                            double spreadZ = (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D;

                            // Nuage dispersé à 1 bloc devant les yeux
                            serverLevel.m_8767_(ParticleTypes.f_123796_,
                                    origin.f_82479_ + look.f_82479_, origin.f_82480_ + look.f_82480_, origin.f_82481_ + look.f_82481_,
                                    2, spreadX, spreadY, spreadZ, 0.2D);
                            // Traînée sur l'axe de visée, à 2 blocs
                            serverLevel.m_8767_(ParticleTypes.f_123759_,
                                    origin.f_82479_ + look.f_82479_ * 2.0D, origin.f_82480_ + look.f_82480_ * 2.0D, origin.f_82481_ + look.f_82481_ * 2.0D,
                                    1, 0.0D, 0.0D, 0.0D, 0.1D);
                        }

                        // The player's box is grown by 6 on each side, so the candidates fill a
                        // box rather than a sphere. The player is excluded and only living
                        // entities are kept.
                        List<Entity> targets = serverLevel.m_6249_(player, player.m_20191_().m_82400_(range),
                                entity -> entity instanceof LivingEntity);

                        for (Entity entity : targets) {
                            // Unit vector from the eyes toward the target's position; only its
                            // direction counts, not the distance.
                            Vec3 toEntity = entity.m_20182_().m_82546_(origin).m_82541_();
                            // Both vectors have length 1, so the dot product is the cosine of the
                            // angle between them; 0.5 matches 60 degrees.
                            double dotProduct = toEntity.m_82526_(look);
                            // On affecte les entités dans un cône de demi-angle 60 degrés (0.5 dot product)
                            if (dotProduct > 0.5D) {
                                // The unit vector (0.6, 0, 0.8) gives a push of (0.9, 0, 1.2).
                                Vec3 push = toEntity.m_82542_(power, power * 0.5D, power);
                                entity.m_20256_(push);
                                // Marks the new velocity so it is sent to clients; without it the
                                // knockback may not show.
                                entity.f_19864_ = true;
                                entity.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                            }
                        }

                        player.m_5496_(SoundEvents.f_11928_, 1.0F, 1.2F);
                        player.m_5496_(SoundEvents.f_11913_, 0.5F, 1.5F);
                    }
                    // The result is SUCCESS even when the level is not a ServerLevel and nothing
                    // happened.
                    return CastOutcome.SUCCESS;
                }
        ));
    }

}
