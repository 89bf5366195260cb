package com.melnevo.mod.event.truck;

import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.entity.truck.TruckMob;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Two death translations:
 * <ul>
 *   <li>a killed truck mob is struck off its event's body count;</li>
 *   <li>a villager death counts as a loss for every truck event nearby.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TruckDeathHandler {

    private TruckDeathHandler() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.m_9236_() instanceof ServerLevel level)) return;

        // Villagers are handled first and return here, so the TruckMob path never sees them.
        if (dead instanceof Villager) {
            onVillagerDeath(level, (Villager) dead);
            return;
        }
        if (!(dead instanceof TruckMob mob)) return;

        UUID truckId = mob.getTruckId();
        // A mob with no recorded truck cannot be struck off any count.
        if (truckId == null) return;

        // The truck is looked up by its UUID.
        Entity found = level.m_8791_(truckId);
        // If the UUID resolves to nothing in this level, or to some other entity type, the death
        // goes unrecorded.
        if (found instanceof MelnevoTruckEntity truck) {
            // A kill by anything other than a player reports a null killer.
            ServerPlayer killer = dead.m_21232_() instanceof ServerPlayer sp ? sp : null;
            truck.event().onMobDied(dead.m_20148_(), killer);
        }
    }

    /**
     * Tells every truck within 48 blocks of the villager that a villager was lost.
     */
    private static void onVillagerDeath(ServerLevel level, Villager who) {
        List<MelnevoTruckEntity> trucks = level.m_45976_(MelnevoTruckEntity.class,
                who.m_20191_().m_82400_(48));
        // One villager death counts against every truck in range, so overlapping events each
        // record a loss.
        for (MelnevoTruckEntity truck : trucks) {
            truck.event().onVillagerLost();
        }
    }
}
