/*
 * Applies two enchantment effects from Forge event handlers, on the server side only. At the end
 * of each player tick, the tick handler nudges nearby dropped items toward a point just above the
 * player, with more speed and reach at higher Magnetism levels. When a Clean Sweep tool breaks a
 * litter block, the break handler also breaks matching litter in a surrounding cube and wears the
 * tool once per extra block. The static sweeping flag is set for the length of that loop.
 */
package com.melnevo.mod.enchantment;

import com.melnevo.mod.init.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Logika zaklęć. Magnetyzm (w tickach gracza) przyciąga leżące przedmioty do gracza,
 * dopóki nie znajdą się tuż przy nim. Metla przy zniszczeniu bloku ze śmieciami niszczy też
 * pasujące bloki w okolicy.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EnchantmentEffects {
    /**
     * Both the originally broken block and each neighbour must carry this tag before anything is
     * swept.
     */
    public static final TagKey<Block> LITTER = BlockTags.create(new ResourceLocation("melnevo", "litter"));
    /** Odległość, poniżej której przedmiot nie jest już przyciągany. */
    private static final double SETTLED = 0.7;
    /** Zapobiega ponownemu wejściu w Metlę przy blokach niszczonych przez nią samą. */
    private static boolean sweeping;

    private EnchantmentEffects() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase runs the pull once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level = player.m_9236_();
        // An odd tick counter returns early, so the pull runs on every other tick.
        if (level.f_46443_ || player.m_5833_() || (player.f_19797_ & 1) != 0) return;
        ItemStack tool = player.m_21205_();
        int mag = EnchantmentHelper.m_44843_(ModEnchantments.MAGNETISM.get(), tool);
        if (mag <= 0) return;
        double range = MagnetismEnchantment.getRange(mag);
        // Level 1 gives 0.075, level 2 gives 0.095 and level 3 gives 0.115 added to velocity per
        // run.
        double strength = 0.055 + 0.02 * mag;
        Vec3 chest = player.m_20182_().m_82520_(0, 0.4, 0);
        // The box is grown from the player's block, so it is a cube; with range 5 its corners
        // reach further than 5 blocks.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(player.m_20183_()).m_82400_(range))) {
            if (!item.m_6084_() || item.m_32063_()) continue;
            Vec3 delta = chest.m_82546_(item.m_20182_());
            // Comparing squared lengths against 0.49 avoids a square root.
            if (delta.m_82556_() < SETTLED * SETTLED) continue; // nie szarpać — zbierze ich mechanika gracza
            // The step is added to the current velocity, so the speed builds up over successive
            // runs.
            item.m_20256_(item.m_20184_().m_82549_(delta.m_82541_().m_82490_(strength)));
            item.m_20242_(false);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (sweeping || event.isCanceled()) return;
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().f_46443_ || player.m_7500_()) return;
        BlockState broken = event.getState();
        if (!broken.m_204336_(LITTER)) return;
        ItemStack tool = player.m_21205_();
        if (EnchantmentHelper.m_44843_(ModEnchantments.CLEAN_SWEEP.get(), tool) <= 0) return;
        Level level = player.m_9236_();
        int r = CleanSweepEnchantment.RADIUS;
        BlockPos origin = event.getPos();
        sweeping = true;
        try {
            // With RADIUS 3 this covers a 7×7×7 cube of 343 positions, and the origin is skipped.
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-r, -r, -r), origin.m_7918_(r, r, r))) {
                if (pos.equals(origin)) continue;
                BlockState state = level.m_8055_(pos);
                if (state.m_60713_(broken.m_60734_()) && state.m_204336_(LITTER)) {
                    // This early return still passes through finally, which resets the flag.
                    if (tool.m_41619_()) return; // narzędzie się zniszczyło
                    level.m_46953_(pos.m_7949_(), true, player);
                    // Each extra block costs one point of durability, and the callback runs if the
                    // tool breaks.
                    tool.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
                }
            }
        } finally {
            sweeping = false;
        }
    }
}
