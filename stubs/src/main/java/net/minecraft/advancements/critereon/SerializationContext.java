// Stand-in for Minecraft's net.minecraft.advancements.critereon.SerializationContext: only what this mod calls.
package net.minecraft.advancements.critereon;

public class SerializationContext {
    public static final SerializationContext f_64768_ = new SerializationContext();

    private SerializationContext() {
    }
}
