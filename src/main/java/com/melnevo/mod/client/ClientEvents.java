package com.melnevo.mod.client;

import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.PlaceBottlePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers these handlers on the Forge event bus for the client side only, under the "melnevo" mod
 * id.
 */
@Mod.EventBusSubscriber(modid = "melnevo", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        if (MelnevoKeyMappings.TOGGLE_HUD.m_90859_()) {
            ClientMoneyData.toggleHud();
        }
        while (MelnevoKeyMappings.PLACE_BOTTLE.m_90859_()) {
            tryPlaceBottle();
        }
    }

    private static void tryPlaceBottle() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Both fields are dereferenced below, so a null in either ends the attempt without sound
        // or packet.
        if (player == null || mc.f_91073_ == null) return;

        // Player must be holding an empty bottle in either hand
        boolean holding = player.m_21205_().m_41720_() instanceof EmptyBottleItem
                || player.m_21206_().m_41720_() instanceof EmptyBottleItem;
        if (!holding) return;

        // Needs a non-sneaking player aiming at the top face of a block
        BlockPos target = null;
        // above is assigned before target, so it is always non-null whenever target is set, and
        // the particle code below can use it.
        BlockPos above = null;
        // Only the top face is accepted, so the packet always carries UP.
        Direction face = Direction.UP;
        if (!player.m_6144_() && mc.f_91077_ instanceof BlockHitResult hit
                && hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82434_() == Direction.UP) {
            // The space above the clicked block must be replaceable
            BlockPos clicked = hit.m_82425_();
            above = clicked.m_7494_();
            if (mc.f_91073_.m_8055_(above).m_247087_()) {
                target = clicked;
            }
        }

        if (target != null) {
            // Send packet to server
            ModNetworking.sendToServer(new PlaceBottlePacket(target, face));
            // Show a particle locally where the bottle goes
            mc.f_91073_.m_7106_(ParticleTypes.f_123810_,
                above.m_123341_() + 0.5, above.m_123342_() + 0.1, above.m_123343_() + 0.5,
                0, 0.02, 0);
        } else {
            // Reached when the aim or free-space checks fail. Not holding a bottle returns
            // earlier, without this sound.
            player.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.4f, 0.5f);
        }
    }
}
