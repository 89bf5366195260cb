/*
 * The test drinks a cola one sip at a time, with each use followed by 24 ticks so the sip can
 * finish. It checks the sip count kept in the stack's tag, the effect a sip gives, the saturation
 * gained and the aluminium bottle left behind. A second part checks that each cola in a stack
 * keeps its own sip count.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.init.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class DrinksBottlesTest {

    @Test
    void drinkingAColaTakesFourSipsAndLeavesAnAluminiumBottle() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Drinker");
        Play.hold(p, new ItemStack(ModItems.COLA.get()));
        // The saturation is recorded before the first sip so that the gain can be compared after
        // all four sips.
        float saturation = p.m_36324_().m_38722_();

        Play.use(p);
        game.tick(24);
        // After one sip, 3 of the 4 sips are left in the SIPS tag.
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

        // Of two colas in one stack, the second starts with all four sips once the first is drunk.
        Play.hold(p, new ItemStack(ModItems.COLA.get(), 2));
        for (int i = 0; i < 4; i++) {
            Play.use(p);
            game.tick(24);
        }
        // After four sips from a stack of two, one cola is left, and it starts at the full four
        // sips because the first cola's count did not carry over to it.
        assertEquals(1, Play.held(p).m_41613_());
        assertEquals(4, ((DrinkItem) ModItems.COLA.get()).getSips(Play.held(p)));
    }
}
