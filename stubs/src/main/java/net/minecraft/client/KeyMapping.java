// Stand-in for Minecraft's net.minecraft.client.KeyMapping: only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, String category) {
        this.name = name;
        this.type = type;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    /** True once per press that has not been consumed yet. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    /** Stand-in: the player presses the key. */
    public void press() {
        down = true;
        clickCount++;
    }

    /** Stand-in: the player releases the key. */
    public void release() {
        down = false;
    }

    public String m_90860_() {
        return name;
    }
}
