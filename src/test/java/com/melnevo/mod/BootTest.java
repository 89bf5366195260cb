/*
 * Boots the game with the mod loaded and checks that a block, an item and an entity type are
 * registered under the melnevo namespace. It then types the give command as a player would. A
 * valid drink id must add exactly three colas; an unknown id must produce an error message.
 */
package com.melnevo.mod;

import static com.melnevo.mod.Play.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class BootTest {

    @Test
    void bootRegistersTheModAndTypedCommandsReachIt() {
        Launcher game = Launcher.boot();
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("melnevo", "deposit_machine")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("melnevo", "cola")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("melnevo", "recycler_corgi")));

        ServerPlayer player = game.newPlayer("BootTester");
        // Reading the messages once here discards anything sent while the player joined, so the
        // later check sees only the command's reply.
        game.newMessages(player);
        game.type(player, "/melnevo give BootTester cola 3");
        assertEquals(3, count(player, ModItems.COLA.get()));

        game.type(player, "/melnevo give BootTester nosuchdrink");
        assertTrue(game.newMessages(player).stream().anyMatch(m -> m.contains("Unknown drink id: nosuchdrink")));
    }
}
