/*
 * Checks the garbage golem three ways. First, with the config chance forced to 1, a wild iron
 * golem is replaced while one flagged as built stays. Second, a shape of compressed trash blocks
 * used with the recycling nexus item turns into a golem and leaves air behind. Third, that golem
 * takes an empty bottle lying two blocks away within 41 ticks.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class GolemsTest {

    @Test
    void garbageGolemReplacesNaturalIronGolemsIsBuiltFromTrashAndSweepsBottles() {
        BlockPos natural = new BlockPos(40200, 64, 0);
        // A chance of 1.0 makes replacement certain. The finally block puts 0.25 back even if
        // spawning throws.
        MelnevoConfig.COMMON.garbageGolemChance.set(1.0);
        try {
            IronGolem wild = EntityType.f_20460_.m_20615_(LEVEL);
            wild.m_6034_(40200.5, 64, 0.5);
            LEVEL.m_7967_(wild);
            IronGolem built = EntityType.f_20460_.m_20615_(LEVEL);
            // This flag call is the only difference from the wild golem, and the assertions below
            // expect this one to stay an iron golem.
            built.m_28887_(true);
            built.m_6034_(40200.5, 64, 0.5);
            LEVEL.m_7967_(built);
        } finally {
            MelnevoConfig.COMMON.garbageGolemChance.set(0.25);
        }
        // Both golems stand on the same spot, so a half-width of 2 must find exactly one of each
        // type.
        assertEquals(1, ofType(ModEntities.GARBAGE_GOLEM.get(), natural, 2).size(), "the natural one was replaced");
        assertEquals(1, ofType(EntityType.f_20460_, natural, 2).size(), "the player-built one stays");
        clear(natural, 3);

        ServerPlayer p = player("GolemBuilder", 40220, 0);
        BlockPos torso = new BlockPos(40220, 65, 4);
        // Four trash blocks: the torso, the block under it, and one on each of two sides of the
        // torso.
        for (BlockPos b : new BlockPos[] {torso, torso.m_7495_(), torso.m_122012_(), torso.m_122019_()}) {
            LEVEL.m_7731_(b, ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_(), 3);
        }
        hold(p, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("melnevo", "recycling_nexus"))));
        use(p, torso);
        // Takes the first golem within 1.5 of the torso. If none was built, get(0) throws and the
        // test fails here.
        GarbageGolemEntity golem = (GarbageGolemEntity) ofType(ModEntities.GARBAGE_GOLEM.get(), torso, 1.5).get(0);
        // Both the torso block and the block above it must now be empty.
        assertTrue(LEVEL.m_8055_(torso).m_60795_() && LEVEL.m_8055_(torso.m_7494_()).m_60795_(), "the blocks became the golem");

        // The bottle lies two blocks along x from the golem, and 41 ticks must be enough for it to
        // be gone.
        ItemEntity litter = new ItemEntity(LEVEL, golem.m_20185_() + 2, golem.m_20186_(), golem.m_20189_(), new ItemStack(ModItems.EMPTY_BOTTLE.get()));
        LEVEL.m_7967_(litter);
        GAME.tick(41);
        assertTrue(litter.m_213877_(), "the golem picked up the bottle");
        clear(torso, 4);
    }
}
