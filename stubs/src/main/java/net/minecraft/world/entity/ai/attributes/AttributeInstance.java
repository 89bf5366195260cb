// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /**
     * Applies no modifiers, which Minecraft adds to the base value before clamping.
     */
    public double m_22135_() {
        return attribute.m_6740_(baseValue);
    }
}
