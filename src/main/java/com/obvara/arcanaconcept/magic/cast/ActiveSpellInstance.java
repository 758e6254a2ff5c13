package com.obvara.arcanaconcept.magic.cast;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * Trace minimale d'un sort encore présent dans le monde qui peut être ciblé par des
 * modificateurs. Approche additive : le sort d'origine n'a PAS besoin de porter de structure de cast
 * spécifique — seuls ses effets créent ce ticket de présence.
 *
 * @param ownerId         le joueur propriétaire du sort (seul son lanceur peut le cibler avec un
 *                        modificateur)
 * @param baseSpellId     l'identifiant du sort "de base" (ex: {@code arcanaconcept:reliquat}),
 *                        permet aux modificateurs de matcher par famille d'effet
 * @param state           état technique courant du sort
 * @param technicalEntity l'entité technique porteuse du sort
 */
public record ActiveSpellInstance(UUID ownerId, String baseSpellId, ActiveSpellState state, Entity technicalEntity) {}
