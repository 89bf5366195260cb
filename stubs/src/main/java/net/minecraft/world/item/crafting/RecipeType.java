// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType: only what this mod calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<?> f_44108_ = new RecipeType<>() {
        @Override
        public String toString() { return "smelting"; }
    };
}
