package com.obvara.arcanaconcept.magic.cast;

import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.init.ModDimensions;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.ComposedSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.IncantationStep;
import com.obvara.arcanaconcept.magic.spell.ModifierSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketSyncFullMagicData;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public final class CastResolver {

    /** 15 s (à 20 TPS) — fenêtre accordée entre deux étapes consécutives d'une même incantation. */
    private static final long COMPOSED_TIMEOUT_TICKS = 300L;

    private CastResolver() {}

    /**
     * The order of the checks decides priority. A sequence that matches both a modifier and a
     * simple spell resolves as the modifier. While a session is open, nothing but its next step is
     * looked up.
     */
    public static void cast(Player player, RuneSequence sequence) {
        MagicData data = magicDataOf(player);

        // In this dimension every cast is refused before any session, resource or discovery is
        // touched.
        if (player.m_9236_().m_46472_().equals(ModDimensions.ATLAS_KEY)) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.error_sillage").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
            return;
        }

        PlayerCastSessions sessions = data.getCastSessions(player.m_20148_());

        // Si une incantation est en cours, le joueur est COMMITÉ : il ne peut ni changer pour
        // un autre simple, ni pour un différent composé, ni lancer un composé PARALLÈLE. Seule
        // la prochaine étape du MÊME composé est acceptée tant que la session est vivante.
        Optional<CastSession> active = sessions.current();
        // current() ignores expiry, so a session stays binding until purgeExpired removes it.
        if (active.isPresent()) {
            resolveComposedContinuation(player, data, sequence, active.get(), sessions);
            return;
        }

        // Modificateur — consomme ses propres ressources et modifie une cible déjà active
        Optional<ModifierSpellDefinition> modifier = SpellRegistry.findModifier(sequence);
        if (modifier.isPresent()) {
            resolveModifier(player, data, modifier.get(), sessions);
            return;
        }

        // Simple — lancement en une seule séquence si elle correspond à un sort de base
        Optional<SimpleSpellDefinition> simple = SpellRegistry.findSimple(sequence);
        if (simple.isPresent()) {
            resolveSimple(player, data, simple.get(), sessions);
            return;
        }

        // Composé — première étape d'une incantation multi-étapes
        Optional<ComposedSpellDefinition> composedStart = SpellRegistry.findComposedStart(sequence);
        if (composedStart.isPresent()) {
            resolveComposedStart(player, data, composedStart.get(), sessions);
            return;
        }

        player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_dissonance"));
    }

    /** Applique un sort simple si ressources OK (ou fenêtre de grâce / ARKHE), sinon échec de mana ou Backlash. */
    private static void resolveSimple(Player player, MagicData data, SimpleSpellDefinition simple, PlayerCastSessions sessions) {
        // Le Jugement du Monde : un sort rejeté n'est jamais exécuté — pas de Grace Force
        // qui brûlerait les ressources dans le vide.
        boolean isAllowed = ArcanaConfig.isSpellAllowed(simple.spellId());

        // In single-player mode this ignores rank, costs and consolidation. Nothing is consumed
        // and onCastSucceeded is not called. In multiplayer mode it falls through to the normal
        // rules below.
        if (data.isArkheRoot) { // MODE ULTIME : Tolérance totale
            data.discoverSpell(simple.spellId());

            if (!ArcanaConfig.IS_MULTIPLAYER_MODE.get()) {
                if (!isAllowed) {
                    player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                } else {
                    simple.effect().execute(player);
                }
                sync(player, data);
                return;
            }
        }

        // Rank-0 spells cost nothing. They are blocked only while consolidationTicks > 0, which is
        // set by grace consequences. The spell is discovered even when it is blocked or rejected.
        if (simple.rank() == 0) {
            data.discoverSpell(simple.spellId());

            if (data.consolidationTicks > 0) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.cognitive_saturation").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                if (player.m_9236_() instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 5, 0.1, 0.1, 0.1, 0.01);
                return;
            }

            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
            } else {
                simple.effect().execute(player);
            }
            sync(player, data);
            return;
        }

        boolean hasEnoughMana = data.getMana() >= simple.manaCost();
        boolean hasEnoughCM = data.getMental() >= simple.cmCost().getCost(player);

        if (hasEnoughMana && hasEnoughCM) {
            // Sort interdit par le monde : message, aucune exécution ni consommation.
            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                return;
            }

            // The effect runs before any consumption, so a failed effect leaves mana and capacity
            // untouched. Discovery happens only on success.
            CastOutcome outcome = simple.effect().execute(player);
            if (!outcome.success()) {
                // Échec de l'effet : ressources intouchées, simple message d'échec localisé.
                if (outcome.failureMessageKey() != null) {
                    player.m_213846_(Component.m_237115_(outcome.failureMessageKey()));
                }
                return;
            }

            data.applyFatigueResolved(simple.cmCost().getCost(player), simple.manaCost());
            data.discoverSpell(simple.spellId());
            // A normally paid cast closes any open grace window.
            if (data.graceTimer > 0) data.graceTimer = 0;

            onCastSucceeded(player, data, sessions);
            return;
        }

        // RESSOURCES INSUFFISANTES en fenêtre de grâce : le système tente encore de réagir
        if (data.graceTimer > 0) {
            data.discoverSpell(simple.spellId());

            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
            } else {
                CastOutcome outcome = simple.effect().execute(player);
                if (outcome.success()) {
                    player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_force"));
                    applyGraceConsequences(player, data, simple.cmCost().getCost(player), simple.manaCost());
                }
                // Si l'effet échoue, rien n'est consommé pour un sort qui n'a pas eu lieu.
            }
            sync(player, data);
            return;
        }

        // Outside grace, missing mana takes precedence and is a plain failure. Enough mana with
        // too little capacity triggers a backlash scaled by rank.
        if (!hasEnoughMana) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_no_mana"));
            if (player.m_9236_() instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 15, 0.3, 0.3, 0.3, 0.02);
        } else {
            applyBacklash(player, data, simple.rank());
        }
        sync(player, data);
    }

    /**
     * Lance la première étape d'un composé et ouvre la session d'incantation.
     */
    private static void resolveComposedStart(Player player, MagicData data, ComposedSpellDefinition composed, PlayerCastSessions sessions) {
        // Step 0 is paid before the session exists, so a refused first step opens no session.
        IncantationStep firstStep = composed.step(0);
        if (!tryConsumeStep(player, data, composed.spellId(), firstStep)) return;

        long expiry = currentTick(player) + COMPOSED_TIMEOUT_TICKS;
        // tryStart discards any previous session. Expiry is now + 300, e.g. tick 1000 gives 1300;
        // onCastSucceeded then sets the same value again.
        sessions.tryStart(composed.spellId(), expiry);

        // A composed spell whose first step is final opens a session and clears it at once.
        if (firstStep.isFinal()) {
            data.discoverSpell(composed.spellId());
            sessions.clear();
        }

        onCastSucceeded(player, data, sessions);
    }

    /** Continue la session composée active si la séquence de cette étape correspond à la suivante attendue. */
    private static void resolveComposedContinuation(Player player, MagicData data, RuneSequence sequence, CastSession session, PlayerCastSessions sessions) {
        // Throws if the session's spell id is no longer in SpellRegistry.
        ComposedSpellDefinition composed = SpellRegistry.getComposed(session.composedSpellId()).orElseThrow();
        IncantationStep expectedStep = composed.step(session.currentStepIndex());

        // Toute autre séquence que l'étape attendue provoque une dissonance ; la session reste ouverte.
        if (!sequence.equals(expectedStep.sequence())) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_dissonance"));
            return;
        }

        if (!tryConsumeStep(player, data, composed.spellId(), expectedStep)) {
            return;
        }

        // The step index advances only after the step was paid. A refused step leaves the index
        // unchanged, so the same step can be retried.
        session.advanceStep();

        // The end of the incantation is decided by the step's isFinal flag, not by comparing the
        // index with a step count.
        if (expectedStep.isFinal()) {
            data.discoverSpell(composed.spellId());
            sessions.clear();
        }

        onCastSucceeded(player, data, sessions);
    }

    /**
     * Consomme les ressources d'une étape d'incantation OK (ou grâce active), OU déclenche grâce/backlash.
     * Renvoie true si l'étape a bien été effectuée (la session peut avancer).
     */
    private static boolean tryConsumeStep(Player player, MagicData data, String ownerSpellId, IncantationStep step) {
        // Unlike resolveSimple, a step is paid before its effect runs, and the effect's outcome is
        // not checked.
        boolean hasEnoughMana = data.getMana() >= step.manaCost();
        boolean hasEnoughCM = data.getMental() >= step.cmCost().getCost(player);
        // The composed owner's id carries the verdict for the whole incantation — every step
        // does an equal act of bending the world, so every step answers to its judgment.
        boolean isAllowed = ArcanaConfig.isSpellAllowed(ownerSpellId);

        if (hasEnoughMana && hasEnoughCM) {
            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                return false;
            }
            data.applyFatigueResolved(step.cmCost().getCost(player), step.manaCost());
            step.effect().execute(player);
            if (data.graceTimer > 0) data.graceTimer = 0;
            return true;
        }

        // This path syncs here, and the caller's onCastSucceeded syncs again.
        if (data.graceTimer > 0) {
            // Jugement du Monde : refus sans effet ni consommation.
            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                return false;
            }
            player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_force"));
            step.effect().execute(player);
            applyGraceConsequences(player, data, step.cmCost().getCost(player), step.manaCost());
            sync(player, data);
            return true;
        }

        if (!hasEnoughMana) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_no_mana"));
        } else {
            // Mana suffisante mais CM insuffisante hors grâce : backlash, l'étape échoue.
            applyBacklash(player, data, 0);
        }

        sync(player, data);
        return false;
    }

    /**
     * Applique un sort de modification s'il y a une cible valide ET les ressources requises
     * (ou une fenêtre de grâce ouverte).
     */
    private static void resolveModifier(Player player, MagicData data, ModifierSpellDefinition modifier, PlayerCastSessions sessions) {
        // The target is checked first. Without one, nothing is consumed and neither grace nor
        // backlash applies.
        Optional<ActiveSpellInstance> target = ActiveSpellRegistry.findTargetableFor(
                player.m_20148_(), modifier.targetableSpellIds(), modifier.acceptedStates());

        if (target.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.modifier_no_target"));
            return;
        }

        boolean hasEnoughMana = data.getMana() >= modifier.manaCost();
        boolean hasEnoughCM = data.getMental() >= modifier.cmCost().getCost(player);
        boolean isAllowed = ArcanaConfig.isSpellAllowed(modifier.spellId());

        if (hasEnoughMana && hasEnoughCM) {
            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                return;
            }
            // As with composed steps, a modifier is paid before its effect runs.
            data.applyFatigueResolved(modifier.cmCost().getCost(player), modifier.manaCost());
            data.discoverSpell(modifier.spellId());

            modifier.effect().execute(player, target.get());
            if (data.graceTimer > 0) data.graceTimer = 0;
            onCastSucceeded(player, data, sessions);
            return;
        }

        // FENÊTRE DE GRÂCE OUVERTE : le modificateur s'applique malgré l'insuffisance de ressources
        if (data.graceTimer > 0) {
            // Jugement du Monde : refus sans effet ni consommation.
            if (!isAllowed) {
                player.m_213846_(Component.m_237115_("message.arcanaconcept.spell_rejected_by_world"));
                return;
            }
            data.discoverSpell(modifier.spellId());
            player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_force"));
            modifier.effect().execute(player, target.get());
            applyGraceConsequences(player, data, modifier.cmCost().getCost(player), modifier.manaCost());
            sync(player, data);
            return;
        }

        if (!hasEnoughMana) {
            player.m_213846_(Component.m_237115_("message.arcanaconcept.cast_no_mana"));
        } else {
            applyBacklash(player, data, 0);
        }
        sync(player, data);
    }

    /** Hook commun appelé quand un sort (simple, modificateur ou étape de composé) s'est déroulé normalement. */
    private static void onCastSucceeded(Player player, MagicData data, PlayerCastSessions sessions) {
        // This extends any open composed session after any success, including simple spells and
        // modifiers. combatTicks 100 is 5 s at 20 TPS.
        sessions.resetAllExpiries(currentTick(player) + COMPOSED_TIMEOUT_TICKS);
        data.combatTicks = 100;
        sync(player, data);
    }

    private static void applyGraceConsequences(Player player, MagicData data, float resolvedCmCost, float manaCost) {
        // The shortfall must be computed before the resources are zeroed. E.g. a capacity cost of
        // 3 with 1 left and a mana cost of 10 with 4 left gives (2 + 6) * 100 = 800 ticks. The int
        // cast truncates.
        float diffCM = Math.max(0, resolvedCmCost - data.getMental());
        float diffMana = Math.max(0, manaCost - data.getMana());
        float multiplicateur = 100.0f;
        data.consolidationTicks = (int) ((diffCM + diffMana) * multiplicateur);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
        // Both resources are emptied and grace closes, whichever one was short.
        data.setMana(0f);
        data.setMentalCapacity(0f);
        data.graceTimer = 0;
    }

    /**
     * Explosion strength is 2 + 0.1 × level and damage is 4 + level, e.g. rank 3 gives 2.3 and 7.
     * Particles, explosion and damage occur only on a ServerLevel; the resource wipe and effects
     * apply on either side.
     */
    private static void applyBacklash(Player player, MagicData data, int spellLevel) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123812_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_235902_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            for (int i = 0; i < 40; i++) {
                double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
                double speed = 0.5 + serverLevel.f_46441_.m_188500_() * 0.5;
                double vx = Math.cos(angle) * speed; double vz = Math.sin(angle) * speed; double vy = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;
                serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 0, vx, vy, vz, 1.0);
                serverLevel.m_8767_(ParticleTypes.f_123771_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 0, vx * 0.5, vy, vz * 0.5, 1.0);
            }
            // ExplosionInteraction.NONE leaves blocks intact.
            serverLevel.m_254877_(null, null, null, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2.0F + (spellLevel * 0.1F), false, Level.ExplosionInteraction.NONE);
            player.m_6469_(player.m_269291_().m_269425_(), 4.0F + spellLevel);
        }
        player.m_213846_(Component.m_237115_("message.arcanaconcept.backlash_title"));
        data.setMentalCapacity(0f); data.setMana(0f);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
    }

    private static void sync(Player player, MagicData data) {
        // Only a ServerPlayer is sent a sync; on any other player this does nothing.
        if (player instanceof ServerPlayer sp) {
            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new PacketSyncFullMagicData(
                    data.getMana(), data.getMaxMana(), data.getMental(), data.getMaxMental(),
                    data.getUnlockedRunes().stream().map(Item::m_41393_).toList(), data.getDiscoveredSpells(), data.hasOpenedGrimoire, data.isArkheRoot));
        }
    }

    private static long currentTick(Player player) {
        return player.m_9236_().m_46467_();
    }

    private static MagicData magicDataOf(Player player) {
        // Without the capability, a fresh MagicData is used, and changes to it are not kept on the
        // player.
        return player.getCapability(MagicDataProvider.PLAYER_MAGIC).orElse(new MagicData());
    }
}
