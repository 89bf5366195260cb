/*
 * Registers the VillageReputation capability on the mod bus. The nested ForgeEvents class, on the
 * Forge bus, gives each qualifying Level its own VillageReputation.Provider. When a ServerPlayer
 * right-clicks a DepositMachineBlock, the handler finds the capability on that level, adds one
 * point under the player's m_20148_() key and sends back the resulting level name and score.
 */
package com.melnevo.mod.reputation;

import com.melnevo.mod.block.DepositMachineBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ReputationCapability {

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Registration here is what lets CapabilityManager.get in VillageReputation resolve to a
        // usable capability that Provider can match against.
        event.register(VillageReputation.class);
    }

    // ── Event Forge ──────────────────────────────────────────────────────────
    @Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void attachToLevel(AttachCapabilitiesEvent<Level> event) {
            // Only a level whose f_46443_ flag is false and whose m_46472_() equals Level.f_46428_
            // gets a provider. On any other level the deposit handler finds no capability and does
            // nothing.
            if (!event.getObject().f_46443_
                    && event.getObject().m_46472_() == Level.f_46428_) {
                // Each qualifying Level gets a new Provider, so every such level keeps its own
                // separate score map.
                event.addCapability(
                        new ResourceLocation("melnevo", "village_reputation"),
                        new VillageReputation.Provider()
                );
            }
        }

        // Gdy gracz oddaje butelkę — +1 reputacja
        @SubscribeEvent
        public static void onDepositBottle(PlayerInteractEvent.RightClickBlock event) {
            // Both guards must pass before the clicked block is examined, so an entity that is not
            // a ServerPlayer never changes a score.
            if (event.getEntity().m_9236_().f_46443_) return;
            if (!(event.getEntity() instanceof ServerPlayer player)) return;

            var state = event.getLevel().m_8055_(event.getPos());
            if (state.m_60734_() instanceof DepositMachineBlock) {
                // Pobierz reputację z kapability
                ServerLevel rawLevel = (ServerLevel) event.getLevel();
                // The score is added before it is read back, so the message shows the new value. A
                // player at 24 becomes 25 and sees Trusted (25). At 100 the score stays 100, but
                // the message is still sent.
                rawLevel.getCapability(VillageReputation.CAPABILITY)
                        .ifPresent(rep -> {
                            rep.addReputation(player.m_20148_(), 1);
                            player.m_5661_(
                                    Component.m_237113_("§aVillage reputation: " +
                                            rep.getLevel(player.m_20148_()).displayName +
                                            " (" + rep.getReputation(player.m_20148_()) + ")"),
                                    true);
                        });
            }
        }
    }
}
