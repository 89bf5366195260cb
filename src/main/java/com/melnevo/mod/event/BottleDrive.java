package com.melnevo.mod.event;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.item.Material;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Bottle-Drive scheduler.
 *
 * When enabled, a drive starts once per configured interval, picks one of
 * three materials at random with equal chances and lasts for the configured
 * duration. Start and end are broadcast to all players.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BottleDrive {

    /**
     * -1 means no start is scheduled yet. This field is not saved with world data, so after a
     * restart the first drive again waits a full interval.
     */
    private static long nextStartTick = -1L;
    private static int counter = 0;

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // State belongs to one world, so it starts fresh for the next one.
        nextStartTick = -1L;
        counter = 0;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!MelnevoConfig.COMMON.driveEnabled.get()) return;

        counter++;
        if (counter < 200) return; // check every 10 seconds
        counter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        MelnevoSavedData world = MelnevoSavedData.get(server);

        if (world.isDriveActive()) {
            return; // no new drive while one is running
        }
        // A drive whose time ran out ends here, so its end is broadcast like its start.
        if (world.getDriveMaterial() >= 0) stopDrive(server, world);

        long now = server.m_129783_().m_46467_();
        // Minutes are clamped to at least 1, and the 60L keeps the math in long. For example, 30
        // minutes gives 30 * 60 * 20 = 36000 ticks.
        long intervalTicks = Math.max(1, MelnevoConfig.COMMON.driveIntervalMinutes.get()) * 60L * 20L;
        if (nextStartTick < 0L) {
            // first check after boot — schedule the first drive one full
            // interval in the future
            nextStartTick = now + intervalTicks;
            return;
        }
        // Checks only happen every 200 ticks, so a drive can start up to 10 seconds after
        // nextStartTick.
        if (now >= nextStartTick) {
            int principalIndex = server.m_129783_().m_213780_().m_188503_(3); // one material in the spotlight this window
            startDrive(server, world, principalIndex, MelnevoConfig.COMMON.driveDurationMinutes.get());
            // The next start counts from this check rather than from the old target, so any
            // lateness carries forward. The interval keeps running while a drive is active.
            nextStartTick = now + intervalTicks;
        }
    }

    public static void startDrive(MinecraftServer server, MelnevoSavedData world, int materialIndex, int durationMinutes) {
        // The duration is in milliseconds while the interval is in ticks. The long factors prevent
        // int overflow; 15 minutes gives 900000 ms.
        long durationMs = durationMinutes * 60L * 1000L;
        world.startDrive(materialIndex, durationMs);

        MutableComponent materialName = Component.m_237115_(Material.byIndex(materialIndex).langKey());
        server.m_6846_().m_240416_(
                Component.m_237110_("msg.melnevo.drive_start", new Object[]{materialName})
                        .m_130940_(ChatFormatting.AQUA),
                false);
    }

    public static void stopDrive(MinecraftServer server, MelnevoSavedData world) {
        world.clearDrive();
        server.m_6846_().m_240416_(
                Component.m_237115_("msg.melnevo.drive_end")
                        .m_130940_(ChatFormatting.GRAY),
                false);
    }
}
