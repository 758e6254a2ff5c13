/*
 * Registers the instant_grace spell with runes CONCEPT, NEGATION, MONDE and ESPRIT, level 0, a
 * ZeroCMCost and 10.0f. Its cast sets the caster's MagicData.graceTimer to 600, sends the caster
 * the grace_start translated message and always returns SUCCESS, with no server-level check.
 */
package com.obvara.arcanaconcept.magic.spell.registry;

import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.spell.CastOutcome;
import com.obvara.arcanaconcept.magic.spell.RuneSequence;
import com.obvara.arcanaconcept.magic.spell.SimpleSpellDefinition;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;
import com.obvara.arcanaconcept.magic.spell.cost.ZeroCMCost;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Enregistrement du sort de grâce instantanée.
 */
public final class GraceSpellRegistration {
    private GraceSpellRegistration() {}

    public static void register() {
        SpellRegistry.registerSimple(new SimpleSpellDefinition(
                "instant_grace",
                RuneSequence.of(List.of(ModRunes.CONCEPT.get(), ModRunes.NEGATION.get(),
                        ModRunes.MONDE.get(), ModRunes.ESPRIT.get())),
                0,
                new ZeroCMCost(),
                10.0f,
                player -> {
                    // If the PLAYER_MAGIC capability is absent, orElse supplies a fresh MagicData
                    // that nothing here stores, so the timer write then only reaches that local
                    // object.
                    MagicData magicData = player.getCapability(MagicDataProvider.PLAYER_MAGIC)
                            .orElse(new MagicData());

                    magicData.graceTimer = 600;

                    player.m_213846_(Component.m_237115_("message.arcanaconcept.grace_start"));
                    return CastOutcome.SUCCESS;
                }
        ));
    }
}
