/*
 * Defines a 16×16 paint canvas item whose grid is stored in the stack's "BottlePaint" tag as one
 * hex digit per cell. When used on the side where level.f_46443_ is set, it asks BottlePaintScreen
 * to open; on the other side it plays a sound. encodePaint and decodePaint convert between the
 * grid and the string. setPaint, getPaint and hasPaint read and write the tag. The stored string
 * drives both the tooltip image and the tooltip text.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.client.screen.BottlePaintScreen;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * The Bottle Canvas — a paint sheet. Right-click to open the
 * {@link BottlePaintScreen} on the client. The painted grid is saved into the
 * item stack's NBT as a hex string of length 256 (16×16 pixels, each nibble is
 * a 0–15 palette index).
 */
public class BottleCanvasItem extends Item {

    /**
     * The tag key shared by setPaint, getPaint and hasPaint.
     */
    public static final String PAINT_TAG = "BottlePaint";
    /**
     * The grid is GRID_SIZE by GRID_SIZE, so a full painting is 256 characters.
     */
    public static final int GRID_SIZE = 16;

    public BottleCanvasItem(Properties props) {
        super(props.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor runs the screen code only on Dist.CLIENT, which keeps the screen class
            // from being loaded on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> BottlePaintScreen::open);
        } else {
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11713_, SoundSource.PLAYERS, 0.5f, 1.3f);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** Encode a 16×16 grid of palette indices (0-15) into a hex string. */
    public static String encodePaint(int[][] grid) {
        // Writes cells row by row, y outer and x inner. Each cell is masked to its low four bits.
        // A value of 10 becomes "a", and 17 becomes "1".
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < GRID_SIZE; y++)
            for (int x = 0; x < GRID_SIZE; x++)
                sb.append(Integer.toHexString(grid[y][x] & 0xF));
        return sb.toString();
    }

    public static int[][] decodePaint(String paint) {
        int[][] grid = new int[GRID_SIZE][GRID_SIZE];
        // A null string or one shorter than 256 characters yields an all-zero grid. Any characters
        // past the 256th are ignored.
        if (paint == null || paint.length() < GRID_SIZE * GRID_SIZE) return grid;
        for (int y = 0; y < GRID_SIZE; y++)
            for (int x = 0; x < GRID_SIZE; x++) {
                // Index y*16 + x matches the encoding order. For example, cell (x=3, y=2) is
                // character 35.
                char c = paint.charAt(y * GRID_SIZE + x);
                // Character.digit accepts 'A' to 'F' as well as 'a' to 'f'. Any other character
                // makes the cell -1.
                grid[y][x] = Character.digit(c, 16);
            }
        return grid;
    }

    public static void setPaint(ItemStack stack, String paint) {
        stack.m_41784_().m_128359_(PAINT_TAG, paint);
    }

    public static String getPaint(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Returns an empty string when the stack has no tag at all.
        return tag != null ? tag.m_128461_(PAINT_TAG) : "";
    }

    public static boolean hasPaint(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A tag holding an empty string counts as unpainted, so such a stack gets the blank
        // tooltip and no image.
        return tag != null && tag.m_128441_(PAINT_TAG) && !tag.m_128461_(PAINT_TAG).isEmpty();
    }

    @Override
    public java.util.Optional<net.minecraft.world.inventory.tooltip.TooltipComponent> m_142422_(ItemStack stack) {
        // The tooltip record carries the raw string, so decoding happens wherever that record is
        // rendered.
        if (hasPaint(stack)) return java.util.Optional.of(new BottlePaintTooltip(getPaint(stack)));
        return java.util.Optional.empty();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        if (hasPaint(stack)) {
            tip.add(Component.m_237115_("tooltip.melnevo.bottle_painted").m_130940_(ChatFormatting.GOLD));
        } else {
            tip.add(Component.m_237115_("tooltip.melnevo.bottle_canvas_blank").m_130940_(ChatFormatting.AQUA));
        }
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_canvas_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
