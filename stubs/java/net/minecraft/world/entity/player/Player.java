// Stand-in for Minecraft/Forge class net.minecraft.world.entity.player.Player, written for this mod (not the real thing).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import standin.Host;

public abstract class Player extends LivingEntity {
    private final String name;
    private final FoodData foodData = new FoodData();
    public int f_36078_;

    /** A player named name; its UUID is the offline-mode one, so both sides agree on it. */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String m_6302_() {
        return name;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    @Override
    protected float getEyeHeight() {
        return 1.62F;
    }

    /** Players are moved by the host, not by their motion. */
    @Override
    protected void applyMotion() {
    }

    /** A dead player stays in the level (not alive) until the host respawns it. */
    @Override
    protected void die(DamageSource source) {
        Host.print("[chat] " + name + " died");
    }

    /** awardStat: counts the stat up; only server players keep stats. */
    public void awardStat(Stat<?> stat, int amount) {
    }

    // --- messages the player sees ---

    /** displayClientMessage: to the action bar or to the chat. */
    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        m_5661_(message, actionBar);
    }

    public void m_213846_(Component message) {
        Host.print("[chat] " + message.getString());
    }

    public void sendSystemMessage(Component message) {
        m_213846_(message);
    }

    /** playNotifySound: sounds are not played by the stand-in. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // --- save and load ---

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("XpLevel", f_36078_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36078_ = tag.m_128451_("XpLevel");
    }
}
