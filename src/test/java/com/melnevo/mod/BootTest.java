package com.melnevo.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class BootTest {

    static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void bootRegistersTheModAndTypedCommandsReachIt() {
        Launcher game = Launcher.boot();
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("melnevo", "deposit_machine")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("melnevo", "cola")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("melnevo", "recycler_corgi")));

        ServerPlayer player = game.newPlayer("BootTester");
        game.newMessages(player);
        game.type(player, "/melnevo give BootTester cola 3");
        assertEquals(3, count(player, ModItems.COLA.get()));

        game.type(player, "/melnevo give BootTester nosuchdrink");
        assertTrue(game.newMessages(player).stream().anyMatch(m -> m.contains("Unknown drink id: nosuchdrink")));
    }
}
