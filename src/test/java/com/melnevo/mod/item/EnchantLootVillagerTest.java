/*
 * The test places compressed trash at an origin, at a near offset and at a far offset, with stone
 * beside the origin. It breaks the origin with a Clean Sweep pickaxe and checks which blocks went
 * with it. It then adds Magnetism and checks that a loose item starts moving toward the player.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEnchantments;
import com.melnevo.mod.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class EnchantLootVillagerTest {

    @Test
    void cleanSweepBreaksTheSameLitterAroundAndMagnetismPullsItems() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Sweeper");
        p.m_6034_(30200.5, 64, 10.5);
        BlockPos origin = new BlockPos(30200, 64, 5);
        BlockState trash = ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_();
        // The near block is 2, 1 and -3 away and must break, while the far block is 5 along x and
        // must stay, so the sweep's reach lies between these two offsets.
        BlockPos near = origin.m_7918_(2, 1, -3);
        BlockPos far = origin.m_7918_(5, 0, 0);
        // The stone right beside the origin checks that only blocks matching the broken one are
        // swept.
        BlockPos stone = origin.m_7918_(1, 0, 0);
        for (BlockPos pos : new BlockPos[] {origin, near, far}) game.overworld.m_7731_(pos, trash, 3);
        game.overworld.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);

        ItemStack pick = Play.hold(p, new ItemStack(ModItems.RECYCLED_PICKAXE.get()));
        pick.m_41663_(ModEnchantments.CLEAN_SWEEP.get(), 1);
        // The break goes through the player's own game mode, so the pickaxe and its enchantment
        // take part in it.
        p.f_8941_.destroyBlock(p, origin);
        assertTrue(game.overworld.m_8055_(origin).m_60795_());
        assertTrue(game.overworld.m_8055_(near).m_60795_());
        assertSame(trash, game.overworld.m_8055_(far));
        assertSame(Blocks.f_50069_, game.overworld.m_8055_(stone).m_60734_());

        pick.m_41663_(ModEnchantments.MAGNETISM.get(), 1);
        // The item lies 3 blocks east of the player at the same y and z, so any pull shows up as a
        // negative x velocity.
        ItemEntity item = new ItemEntity(game.overworld, 30203.5, 64, 10.5, new ItemStack(ModItems.COLA.get()));
        game.overworld.m_7967_(item);
        game.tick(2);
        assertTrue(item.m_20184_().f_82479_ < 0, "pulled toward the player in -x: " + item.m_20184_());
    }
}
