/*
 * Sets a bottle down on a block in two ways, by using the block with bottles in hand and by
 * sending a PlaceBottlePacket as a joined client. It then gets the bottle back, once by using it
 * and once by breaking it. Inventory bottle counts come from Play.count through the local count.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.PlaceBottlePacket;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class PlacedBottleTest {

    static int count(ServerPlayer player, Material material) {
        return Play.count(player, ModItems.emptyBottle(material).get());
    }

    @Test
    void aBottleSetOnABlockComesBackWhenUsedOrBroken() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("PlacedBottle");
        ServerLevel level = game.overworld;
        BlockPos ground = new BlockPos(22700, 63, 0);
        // Stone under both target spots gives the bottles a block to stand on, and the player is
        // moved next to them.
        level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(ground.m_122029_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(22700.5, 64, 2.5);

        hold(player, new ItemStack(ModItems.emptyBottle(Material.ALUMINIUM).get(), 2));
        use(player, ground);
        BlockPos bottle = ground.m_7494_();
        assertTrue(level.m_8055_(bottle).m_60734_() instanceof PlacedBottleBlock);
        // Setting one down from a stack of 2 leaves 1.
        assertEquals(1, count(player, Material.ALUMINIUM));

        hold(player, ItemStack.f_41583_);
        // With the hand cleared, one bottle goes into slot 8, so getting the used bottle back
        // makes the expected 2.
        player.m_150109_().m_6836_(8, new ItemStack(ModItems.emptyBottle(Material.ALUMINIUM).get()));
        use(player, bottle);
        assertTrue(level.m_8055_(bottle).m_60795_());
        assertEquals(2, count(player, Material.ALUMINIUM), "the used bottle goes back into the inventory");

        // The client joins as this player so that sendToServer arrives on its behalf; the finally
        // block rejoins as game.player even when an assertion fails, so later code sees the usual
        // client.
        game.client.join(level, player);
        try {
            hold(player, new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get()));
            // In adventure mode the key sets no bottle down.
            player.m_143403_(GameType.ADVENTURE);
            ModNetworking.sendToServer(new PlaceBottlePacket(ground.m_122029_(), Direction.UP));
            assertTrue(level.m_8055_(ground.m_122029_().m_7494_()).m_60795_());
            player.m_143403_(GameType.SURVIVAL);
            ModNetworking.sendToServer(new PlaceBottlePacket(ground.m_122029_(), Direction.UP));
        } finally {
            game.client.join(level, game.player);
        }
        // Only the survival packet set this bottle down, on the block above the second stone.
        BlockPos sent = ground.m_122029_().m_7494_();
        assertTrue(level.m_8055_(sent).m_60734_() instanceof PlacedBottleBlock);
        assertEquals(0, count(player, Material.PLASTIC));

        player.f_8941_.destroyBlock(player, sent);
        assertTrue(level.m_8055_(sent).m_60795_());
        // Breaking the placed bottle must drop exactly one item, the plastic bottle, within a
        // block of it.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(sent).m_82400_(1), e -> true);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(ModItems.emptyBottle(Material.PLASTIC).get()));
    }
}
