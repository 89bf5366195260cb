package com.melnevo.mod.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Right-clicking launches a vanilla firework rocket from the player's eye
 * position. The rocket gets a fresh Fireworks NBT stack carrying a randomized
 * palette so each firing reads as a different flavor of explosion. A launch
 * sound and a puff of cloud particles accompany each shot.
 */
public class BottleRocketItem extends Item {

    // Palettes packed as 24-bit ints (RGB).
    private static final int[][] PALETTES = {
        { 0x4CFF4C, 0x2E8B2E, 0xBFFFBF },   // greens
        { 0xD7D9DC, 0x9FA3A8, 0xF2F4F6 },   // silvers
        { 0xFF7A00, 0xFF4500, 0xFFC04C },   // oranges
    };

    /**
     * Props are passed through unchanged, so the stack limit comes from the caller.
     */
    public BottleRocketItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack inHand = player.m_21120_(hand);
        if (!level.f_46443_) {
            // Build a one-star firework stack with a randomised palette so each
            // shot looks slightly different.
            ItemStack firework = createFirework(player.m_217043_());
            FireworkRocketEntity rocket = new FireworkRocketEntity(
                level, firework, player.m_20185_(), player.m_20188_(), player.m_20189_(), false);
            level.m_7967_(rocket);
            // Launch sound at the player's position.
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11932_,
                SoundSource.PLAYERS, 1.0F, 1.0F);
            if (level instanceof ServerLevel sl) {
                // Particles are spawned through ServerLevel: 8 of them, spread 0.3 on each axis,
                // with zero speed.
                sl.m_8767_(ParticleTypes.f_123748_,
                    player.m_20185_(), player.m_20188_(), player.m_20189_(), 8, 0.3, 0.3, 0.3, 0.0);
            }
            // Consumes one item per shot unless the player's f_35937_ ability is set.
            if (!player.m_150110_().f_35937_) inHand.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(inHand, level.m_5776_());
    }

    private static ItemStack createFirework(RandomSource rng) {
        // Builds a new stack each call, so shots never share NBT.
        ItemStack fw = new ItemStack(Items.f_42688_);
        CompoundTag fireworks = new CompoundTag();
        // Short flight so the rocket detonates quickly mid-air.
        fireworks.m_128344_("Flight", (byte) (1 + rng.m_188503_(2)));
        ListTag explosions = new ListTag();
        CompoundTag star = new CompoundTag();
        // Type is picked at random below 5, one random value per shot.
        star.m_128344_("Type", (byte) rng.m_188503_(5));
        // Picks one PALETTES row at random. The bound is PALETTES.length, so adding a row needs no
        // other change.
        int[] palette = PALETTES[rng.m_188503_(PALETTES.length)];
        star.m_128385_("Colors", palette);
        // Every palette fades to white, whichever colors were chosen.
        star.m_128385_("FadeColors", new int[]{ 0xFFFFFF });
        star.m_128379_("Trail", true);
        star.m_128379_("Flicker", true);
        explosions.add(star);
        fireworks.m_128365_("Explosions", explosions);
        fw.m_41784_().m_128365_("Fireworks", fireworks);
        return fw;
    }
}
