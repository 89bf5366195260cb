// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    /**
     * Takes the description id as given; the game derives it from the registry key.
     */
    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String m_19481_() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
