// Stand-in for Minecraft's net.minecraft.client.renderer.Sheets: only what this mod calls.
package net.minecraft.client.renderer;

public final class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = new RenderType("translucent_cull_block_sheet");

    private Sheets() {
    }

    public static RenderType m_110792_() {
        return TRANSLUCENT_CULL_BLOCK;
    }
}
