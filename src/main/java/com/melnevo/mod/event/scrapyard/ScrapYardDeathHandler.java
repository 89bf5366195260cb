/*
 * Listens for entity deaths on the Forge bus and, on the server only, routes a dead ScrapYardMob
 * to the dumpster block entity at the anchor it carries. The event there is given the dead
 * entity's id.
 */
package com.melnevo.mod.event.scrapyard;

import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;
import com.melnevo.mod.entity.scrapyard.ScrapYardMob;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Translates mob deaths into {@link ScrapYardEvent#onMobDied}. Every mob carries its
 * event's anchor, so the dumpster running the event is found directly from it.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ScrapYardDeathHandler {

    private ScrapYardDeathHandler() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Deaths of other entities, and any death seen outside a ServerLevel, are ignored.
        if (!(dead instanceof ScrapYardMob mob) || !(dead.m_9236_() instanceof ServerLevel level)) return;

        BlockPos anchor = mob.getEventAnchor();
        // With no anchor, or when the level check on the anchor fails, it returns before reading
        // any block entity.
        if (anchor == null || !level.m_46805_(anchor)) return;
        if (!(level.m_7702_(anchor) instanceof MegaDumpsterBlockEntity be)) return;

        be.getEvent().onMobDied(dead.m_20148_());
    }
}
