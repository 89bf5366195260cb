package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.block.PlacedBottleBlock;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class DrinksBottlesTest {

    @Test
    void drinkingAColaTakesFourSipsAndLeavesAnAluminiumBottle() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("I1Drinker");
        Play.hold(p, new ItemStack(ModItems.COLA.get()));
        float saturation = p.m_36324_().m_38722_();

        Play.use(p);
        game.tick(24);
        assertEquals(3, Play.held(p).m_41783_().m_128451_(DrinkItem.SIPS));
        assertTrue(p.m_21023_(MobEffects.f_19596_));

        for (int i = 0; i < 3; i++) {
            Play.use(p);
            game.tick(24);
        }
        // nutrition 3 over 4 sips rounds to 1 a sip; saturation 0.6 / 4 a sip: + 4 * 1 * 0.15 * 2
        assertEquals(saturation + 1.2f, p.m_36324_().m_38722_(), 1e-4);
        assertSame(ModItems.emptyBottle(Material.ALUMINIUM).get(), Play.held(p).m_41720_());
        assertEquals(1, Play.held(p).m_41613_());
    }

    @Test
    void emptyBottlesArePlacedAndSpecialBottlesPayTheirMultiplier() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("I1Bottler");
        BlockPos ground = new BlockPos(30000, 63, 0);
        game.overworld.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        Play.hold(p, new ItemStack(ModItems.emptyBottle(Material.GLASS).get(), 2));
        Play.use(p, ground);
        assertInstanceOf(PlacedBottleBlock.class, game.overworld.m_8055_(ground.m_7494_()).m_60734_());
        assertEquals(1, Play.held(p).m_41613_());

        ItemStack imported = new ItemStack(ModBottleTypes.IMPORTED_CAN.get(), 2);
        String tip = imported.m_41651_(p, TooltipFlag.f_256752_).stream().map(c -> c.getString())
                .collect(Collectors.joining("\n"));
        assertTrue(tip.contains("3x standard rate"), tip);

        BlockPos machine = new BlockPos(30004, 64, 0);
        Play.place(p, machine, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        Play.hold(p, ItemStack.f_41583_);
        Play.setMoney(p, 0);
        Play.use(p, machine, Direction.NORTH);
        Play.put(p, 0, imported);
        p.f_36096_.m_6366_(p, 0);
        assertEquals(2 * 50 * 3, Play.money(p));
    }
}
