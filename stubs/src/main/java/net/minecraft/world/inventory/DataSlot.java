// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot: only what this mod calls.
package net.minecraft.world.inventory;

/**
 * Unlike Minecraft's, keeps no previous value for change detection.
 */
public abstract class DataSlot {
    public abstract int m_6501_();

    public abstract void m_6422_(int value);

    public static DataSlot m_39401_(ContainerData data, int index) {
        return new DataSlot() {
            @Override
            public int m_6501_() { return data.m_6413_(index); }

            @Override
            public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }
}
