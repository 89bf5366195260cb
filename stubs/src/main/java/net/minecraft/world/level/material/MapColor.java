// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor: only what this mod calls.
package net.minecraft.world.level.material;

/** A map colour, kept as its id only (no maps are drawn). */
public class MapColor {
    public static final MapColor f_283743_ = new MapColor(1);
    public static final MapColor f_283748_ = new MapColor(2);
    public static final MapColor f_283750_ = new MapColor(3);
    public static final MapColor f_283757_ = new MapColor(4);
    public static final MapColor f_283769_ = new MapColor(5);
    public static final MapColor f_283772_ = new MapColor(6);
    public static final MapColor f_283779_ = new MapColor(7);
    public static final MapColor f_283784_ = new MapColor(8);
    public static final MapColor f_283808_ = new MapColor(9);
    public static final MapColor f_283811_ = new MapColor(10);
    public static final MapColor f_283818_ = new MapColor(11);
    public static final MapColor f_283825_ = new MapColor(12);
    public static final MapColor f_283832_ = new MapColor(13);
    public static final MapColor f_283861_ = new MapColor(14);
    public static final MapColor f_283864_ = new MapColor(15);
    public static final MapColor f_283869_ = new MapColor(16);
    public static final MapColor f_283889_ = new MapColor(17);
    public static final MapColor f_283906_ = new MapColor(18);
    public static final MapColor f_283913_ = new MapColor(19);
    public static final MapColor f_283916_ = new MapColor(20);
    public static final MapColor f_283919_ = new MapColor(21);
    public static final MapColor f_283927_ = new MapColor(22);
    public static final MapColor f_283930_ = new MapColor(23);
    public static final MapColor f_283947_ = new MapColor(24);

    public final int f_283805_;

    /**
     * Unlike Minecraft's MapColor, takes no colour value, stores nothing in a table by id and does
     * not check that the id lies in 0 to 63.
     */
    private MapColor(int id) {
        this.f_283805_ = id;
    }
}
