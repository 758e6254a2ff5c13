/*
 * Builds the server config spec once, in the static initializer. It has a stability section with
 * the multiplayer switch and a spells_control section with one allow_ boolean per spell id. Each
 * spell's value handle is stored in a map under its id, and isSpellAllowed reads the current value
 * through that handle.
 */
package com.obvara.arcanaconcept.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public class ArcanaConfig {
    public static final ForgeConfigSpec SERVER_SPEC;

    public static final ForgeConfigSpec.BooleanValue IS_MULTIPLAYER_MODE;

    /**
     * Filled only by registerSpell inside the static block, so it holds exactly the 19 ids listed
     * there.
     */
    private static final Map<String, ForgeConfigSpec.BooleanValue> SPELL_SWITCHES = new HashMap<>();

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push opens a nested section that the matching pop closes, and every define between
        // them lands inside that section.
        builder.comment(" --- World Stability & Global Laws --- ").push("stability");

        IS_MULTIPLAYER_MODE = builder.comment(
                        " Server-Side Optimization & Balancing.",
                        " If enabled, this stabilizes magical resonance for shared environments.",
                        " Use this to maintain global balance and performance on multiplayer servers.")
                .define("isMultiplayerMode", false);

        builder.pop();

        builder.comment(" --- Manifestation Control (Spell Management) --- ").push("spells_control");

        builder.comment(
                " These toggles allow or disallow the manifestation of specific powers.",
                " Disabling a spell prevents its casting, though its knowledge remains in the Grimoire.");

        registerSpell(builder, "foudre");
        registerSpell(builder, "foudre_zone");
        registerSpell(builder, "sillage_mondes");
        registerSpell(builder, "pas_evanescence");
        registerSpell(builder, "rempart_damnes");
        registerSpell(builder, "fantasion");
        registerSpell(builder, "mur_pierre");
        registerSpell(builder, "onde_choc");
        registerSpell(builder, "eveil_chlorophyllien");
        registerSpell(builder, "pavane_defunts");
        registerSpell(builder, "soins");
        registerSpell(builder, "lance_ardente");
        registerSpell(builder, "mur_feu");
        registerSpell(builder, "bateau");
        registerSpell(builder, "onde_vitalite");
        registerSpell(builder, "ragnarok");
        registerSpell(builder, "instant_grace");
        registerSpell(builder, "refuge_dimensionnel");
        registerSpell(builder, "tempete_eclaires");

        builder.pop();

        SERVER_SPEC = builder.build();
    }

    /**
     * The comment is set just before define so that it attaches to this spell's entry. Every entry
     * defaults to true, so a spell stays allowed until the config turns it off.
     */
    private static void registerSpell(ForgeConfigSpec.Builder builder, String id) {
        builder.comment(" Whether to allow the manifestation of the spell: " + id);
        SPELL_SWITCHES.put(id, builder.define("allow_" + id, true));
    }

    public static boolean isSpellAllowed(String spellId) {
        // An id that was never registered, including a misspelled one, counts as allowed rather
        // than rejected.
        if (!SPELL_SWITCHES.containsKey(spellId)) return true;
        return SPELL_SWITCHES.get(spellId).get();
    }
}
