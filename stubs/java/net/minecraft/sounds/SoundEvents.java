// Stand-in for Minecraft/Forge class net.minecraft.sounds.SoundEvents, written for this mod (not the real thing).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The sounds the mod names. None is played; those whose vanilla id is not needed carry their field name. */
public class SoundEvents {
    public static final SoundEvent BEACON_AMBIENT = sound("block.beacon.ambient");
    public static final SoundEvent GENERIC_EXPLODE = sound("entity.generic.explode");
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = sound("item.book.page_turn");
    /** UI_BUTTON_CLICK, held in a Holder */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(sound("ui.button.click"));
    public static final SoundEvent f_11738_ = sound("f_11738_");
    public static final SoundEvent f_11756_ = sound("f_11756_");
    public static final SoundEvent f_11757_ = sound("f_11757_");
    public static final SoundEvent f_11852_ = sound("f_11852_");
    public static final SoundEvent f_11871_ = sound("f_11871_");
    public static final SoundEvent f_11874_ = sound("f_11874_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent f_11928_ = sound("f_11928_");
    public static final SoundEvent f_12011_ = sound("f_12011_");
    public static final SoundEvent f_12019_ = sound("f_12019_");
    public static final SoundEvent f_12049_ = sound("f_12049_");
    public static final SoundEvent f_12275_ = sound("f_12275_");
    public static final SoundEvent f_12447_ = sound("f_12447_");
    public static final SoundEvent f_12563_ = sound("f_12563_");
    public static final SoundEvent f_12616_ = sound("f_12616_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_271250_ = sound("f_271250_");

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
