// Stand-in for Minecraft/Forge class net.minecraft.world.food.FoodData, written for this mod (not the real thing).
package net.minecraft.world.food;

public class FoodData {
    private final int foodLevel = 20;

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }
}
