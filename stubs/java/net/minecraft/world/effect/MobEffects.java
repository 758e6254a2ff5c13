// Stand-in for Minecraft/Forge class net.minecraft.world.effect.MobEffects, written for this mod (not the real thing).
package net.minecraft.world.effect;

import java.util.List;

public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new MobEffect("speed");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = new MobEffect("strength");
    /** HEAL */
    public static final MobEffect f_19601_ = new MobEffect("instant_health");
    public static final MobEffect CONFUSION = new MobEffect("nausea");
    /** REGENERATION */
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    /** POISON */
    public static final MobEffect f_19614_ = new MobEffect("poison");
    /** LEVITATION */
    public static final MobEffect f_19620_ = new MobEffect("levitation");
    public static final MobEffect LEVITATION = f_19620_;
    public static final MobEffect SLOW_FALLING = new MobEffect("slow_falling");
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect("darkness");

    /** The effect with that name, e.g. "strength", or null (the host's "do effect"). */
    public static MobEffect byName(String name) {
        for (MobEffect effect : List.of(f_19596_, f_19597_, f_19599_, f_19600_, f_19601_, CONFUSION, f_19605_,
                f_19610_, f_19613_, f_19614_, LEVITATION, SLOW_FALLING, f_216964_)) {
            if (effect.toString().equals(name)) {
                return effect;
            }
        }
        return null;
    }
}
