/*
 * Checks the client-side HUD, key mappings, tooltips and item model properties, using a player the
 * shared client plays as. Server-side values are changed through typed commands or the
 * capabilities, and the next rendered frame's text and fills show whether the HUD picked them up.
 * Keys are sent with pressKey after the aimed hit result is set directly. Tooltip detail lines
 * depend on the static Screen.controlDown flag at the moment the tooltip is built.
 */
package com.melnevo.mod.client;

import static com.melnevo.mod.client.ClientPlay.GAME;
import static com.melnevo.mod.client.ClientPlay.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.suspicion.SuspicionCapability;
import com.melnevo.mod.util.MoneyFormat;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudKeysTooltipsTest {

    @AfterEach
    void clientBackToTheHostPlayer() {
        ClientPlay.leave();
    }

    /** Alpha of the money HUD's background pill in one frame. */
    static int moneyPillAlpha() {
        int w = GAME.client.guiWidth;
        int h = GAME.client.guiHeight;
        // The pill is matched by its fill's third and fourth values, w - 4 and h - 18 + 11. Its
        // alpha is the top byte of the colour, shifted down unsigned so that 0x90 reads as 144
        // rather than a negative number.
        return GAME.client.renderFrame(0, 0).drawnFills.stream().filter(f -> f[2] == w - 4 && f[3] == h - 18 + 11)
                .findFirst().orElseThrow()[4] >>> 24;
    }

    @Test
    void hudsShowSyncedMoneyEcoAndSuspicionAndKeyMHidesMoneyAndEco() throws InterruptedException {
        ServerPlayer p = ClientPlay.player("Hud", 50400, 10);
        GAME.type(p, "/money set Hud 1234");
        assertTrue(frame().contains("gui.melnevo.balance [" + MoneyFormat.format(1234) + "]"));
        // Right after the balance changes, the alpha is above its resting 0x90. After 650 ms it
        // must be back to exactly 0x90, so the flash lasts less than that.
        assertTrue(moneyPillAlpha() > 0x90, "flashes right after the change");
        Thread.sleep(650);
        assertEquals(0x90, moneyPillAlpha());

        GAME.type(p, "/melnevo eco set Hud 42");
        GAME.type(p, "/melnevo eco setlifetime Hud 1000");
        // With 42 tokens and a lifetime of 1000, the eco line must end with the title Recycling
        // Pro after the count.
        assertTrue(frame().contains("gui.melnevo.eco_tokens [42]  (Recycling Pro)"), frame());

        String[] labels = {"SUSPICION", "WATCHED", "SUSPECT", "WANTED"};
        int[] levels = {10, 30, 50, 75};
        for (int i = 0; i < 4; i++) {
            // Each level maps to its label: 10 to SUSPICION, 30 to WATCHED, 50 to SUSPECT and 75
            // to WANTED.
            SuspicionCapability.set(p, levels[i]);
            assertTrue(frame().contains("gui.melnevo.suspicion [" + labels[i] + ", " + levels[i] + "]"), frame());
        }
        // Reset to 0 so the suspicion line does not carry over into the key checks.
        SuspicionCapability.set(p, 0);

        // The toggle hides both the money and eco lines, and pressing it again brings them back.
        GAME.client.pressKey(MelnevoKeyMappings.TOGGLE_HUD, 77);
        String hidden = frame();
        assertFalse(hidden.contains("gui.melnevo.balance"));
        assertFalse(hidden.contains("gui.melnevo.eco_tokens"));
        GAME.client.pressKey(MelnevoKeyMappings.TOGGLE_HUD, 77);
        assertTrue(frame().contains("gui.melnevo.eco_tokens [42]"));
    }

    @Test
    void keyRPlacesTheHeldEmptyBottleOnTheAimedBlockTopOnly() {
        ServerPlayer p = ClientPlay.player("Placer", 50450, 10);
        BlockPos floor = new BlockPos(50450, 63, 12);
        GAME.overworld.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        ItemStack bottles = Play.holdInEmptySlot(p, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 3));

        // The hit result is written straight into f_91077_ so the key acts on a chosen block and
        // face. The NORTH face must place nothing and keep all 3 bottles.
        GAME.client.f_91077_ = new BlockHitResult(Vec3.m_82512_(floor), Direction.NORTH, floor, false);
        GAME.client.pressKey(MelnevoKeyMappings.PLACE_BOTTLE, 82);
        assertSame(Blocks.f_50016_, GAME.overworld.m_8055_(floor.m_7494_()).m_60734_(), "a side face places nothing");
        assertEquals(3, bottles.m_41613_());

        // On the UP face a bottle appears above the floor, and the held stack, read by reference,
        // drops from 3 to 2.
        GAME.client.f_91077_ = new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false);
        GAME.client.pressKey(MelnevoKeyMappings.PLACE_BOTTLE, 82);
        assertFalse(GAME.overworld.m_8055_(floor.m_7494_()).m_60795_(), "the bottle stands on the block");
        assertEquals(2, bottles.m_41613_());

        BlockPos other = floor.m_122029_();
        GAME.overworld.m_7731_(other, Blocks.f_50069_.m_49966_(), 3);
        // Holding COLA instead of an empty bottle, the key places nothing on a second floor block
        // one step over.
        Play.holdInEmptySlot(p, new ItemStack(ModItems.COLA.get()));
        GAME.client.f_91077_ = new BlockHitResult(Vec3.m_82512_(other), Direction.UP, other, false);
        GAME.client.pressKey(MelnevoKeyMappings.PLACE_BOTTLE, 82);
        assertTrue(GAME.overworld.m_8055_(other.m_7494_()).m_60795_(), "no bottle in hand, nothing placed");
    }

    static List<String> tooltip(ItemStack stack) {
        // Each tooltip line is reduced to its string, which these tests match as a translation key
        // followed by its arguments in brackets.
        return stack.m_41651_(GAME.client.f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString)
                .collect(Collectors.toList());
    }

    @Test
    void ctrlAddsDetailLinesAndItemPropertiesFollowTheStack() {
        ServerPlayer p = ClientPlay.player("Inspector", 50500, 10);
        ItemStack dirty = EmptyBottleItem.dirty(Material.GLASS);
        ItemStack cola = new ItemStack(ModItems.COLA.get());
        assertTrue(tooltip(dirty).contains("tooltip.melnevo.hold_ctrl"));
        // controlDown is a static flag, so the finally block resets it even when an assertion
        // fails, keeping it from leaking into later tests.
        Screen.controlDown = true;
        try {
            List<String> bottle = tooltip(dirty);
            assertFalse(bottle.contains("tooltip.melnevo.hold_ctrl"));
            assertTrue(bottle.contains("tooltip.melnevo.info.clean [Dirty (counterfeit)]"), bottle.toString());
            assertTrue(tooltip(cola).stream().anyMatch(l -> l.startsWith("tooltip.melnevo.info.sips [")));
            assertTrue(tooltip(new ItemStack(ModItems.SMALL_BAG.get())).contains("tooltip.melnevo.info.capacity [0 / 8]"));
        } finally {
            Screen.controlDown = false;
        }

        ResourceLocation dirtyKey = new ResourceLocation("melnevo", "dirty");
        // The dirty property is 1.0 for a dirty bottle and 0.0 for a clean one of the same
        // material, and the clean check passes null as the entity.
        assertEquals(1.0F, ItemProperties.value(dirty, dirtyKey, GAME.client.f_91073_, GAME.client.f_91074_));
        assertEquals(0.0F, ItemProperties.value(EmptyBottleItem.of(Material.GLASS), dirtyKey, GAME.client.f_91073_, null));
        ResourceLocation loadedKey = new ResourceLocation("melnevo", "loaded");
        ItemStack launcher = Play.holdInEmptySlot(p, new ItemStack(ModItems.BOTTLE_LAUNCHER.get()));
        assertEquals(0.0F, ItemProperties.value(launcher, loadedKey, GAME.client.f_91073_, null));
        // The launcher's loaded property reads 0.0 until an empty bottle is in the inventory and
        // the held launcher is used, after which it reads 1.0.
        p.m_150109_().m_36054_(new ItemStack(ModItems.EMPTY_BOTTLE.get()));
        Play.use(p);
        assertEquals(1.0F, ItemProperties.value(launcher, loadedKey, GAME.client.f_91073_, null));
    }
}
