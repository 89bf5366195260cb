package com.melnevo.mod.entity;

import static com.melnevo.mod.entity.E1.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.init.ModTruckBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TruckEventTest {

    @Test
    void aSecondVillageBottleInAnotherChunkOfTheSameVillageIsRefusedWhileTheCooldownRuns() {
        ServerPlayer p = player("E1Trucker", 41000, 96);
        for (int x = 40960; x <= 41040; x++) for (int z = 60; z <= 140; z++) LEVEL.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        BlockPos bell = new BlockPos(41000, 64, 100);
        LEVEL.m_7731_(bell, Blocks.f_50680_.m_49966_(), 3);
        BlockPos first = new BlockPos(41012, 64, 100);  // chunk east of the bell's
        BlockPos second = new BlockPos(40985, 64, 100); // chunk west of the bell's
        LEVEL.m_7731_(first, ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get().m_49966_(), 3);
        LEVEL.m_7731_(second, ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get().m_49966_(), 3);
        int worldCooldown = MelnevoConfig.COMMON.truckWorldCooldownMinutes.get();
        MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(0);
        try {
            hold(p, ItemStack.f_41583_);
            use(p, first);
            assertEquals(1, near(MelnevoTruckEntity.class, bell, 90).size(), "the first bottle calls the truck");
            near(MelnevoTruckEntity.class, bell, 90).forEach(t -> t.m_146870_());
            GAME.tick(1);
            use(p, second);
            GAME.tick(1);
            assertEquals(0, near(MelnevoTruckEntity.class, bell, 90).size(), "the village is cooling down");
        } finally {
            MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(worldCooldown);
        }
    }
}
