// Stand-in for Minecraft/Forge class net.minecraftforge.common.ForgeConfigSpec, written for this mod (not the real thing).
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
    }
    public static class ConfigValue<T> {
    }
    public static class DoubleValue extends ConfigValue<Double> {
    }
    public static class IntValue extends ConfigValue<Integer> {
    }
}
