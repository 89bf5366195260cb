/*
 * Runs combat checks for the scrap-yard and truck mobs in the shared `LEVEL` and `GAME`.
 * `BossesTest.fighter` places a bait player and `fight` advances the combat tick by tick. Each
 * section spawns a mob with `spawn` and loops until a behaviour shows or a tick cap is hit. It
 * then asserts on motion, health, attributes or effects, and calls `clear` around the mob before
 * the next section.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.entity.BossesTest.fight;
import static com.melnevo.mod.entity.BossesTest.fighter;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.melnevo.mod.entity.scrapyard.BottleCreeperEntity;
import com.melnevo.mod.entity.scrapyard.RecyclingMachineEntity;
import com.melnevo.mod.entity.scrapyard.ScrapGuardianEntity;
import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.melnevo.mod.entity.truck.MelnevoCollectorEntity;
import com.melnevo.mod.entity.truck.TruckForemanEntity;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModTruckEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class CombatMobsTest {

    /**
     * Creates the mob in `LEVEL` and moves it to the centre of block column (x, z) at y 64, with
     * both angle arguments 0. Only then is it added to the level.
     */
    static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(LEVEL);
        mob.m_7678_(x + 0.5, 64, z + 0.5, 0, 0);
        LEVEL.m_7967_(mob);
        return mob;
    }

    @Test
    void scrapYardMobsAttackAsTheirClassSays() {
        floor(47000, 20, 20);
        // Rat: beside its target it now and then hops sideways.
        ServerPlayer p = fighter("RatBait", 47000, 10);
        // A hop counts when x speed exceeds 0.3 in either direction while upward speed exceeds
        // 0.2. The loop stops at the first such tick, or after 200 single-tick fights.
        ScrapRatEntity rat = spawn(ModScrapYardEntities.SCRAP_RAT.get(), 47000, 12);
        boolean hopped = false;
        for (int i = 0; i < 200 && !hopped; i++) {
            fight(p, 1);
            hopped = Math.abs(rat.m_20184_().f_82479_) > 0.3 && rat.m_20184_().f_82480_ > 0.2;
        }
        assertTrue(hopped, "the rat dodged sideways");
        clear(rat.m_20183_(), 4);

        // Bottle creeper: primes within 3 blocks, bursts and splits into 2-3 fragments.
        p = fighter("CreeperBait", 47010, 10);
        // Ticks for up to 400 ticks, stopping early once the creeper's `m_213877_` is true. The
        // assertion requires that flag and the player's health below its maximum.
        BottleCreeperEntity creeper = spawn(ModScrapYardEntities.BOTTLE_CREEPER.get(), 47010, 12);
        BlockPos at = creeper.m_20183_();
        // Its target goal looks with a 1-in-10 chance per try, so give it time to notice, prime and burst.
        for (int i = 0; i < 400 && !creeper.m_213877_(); i++) GAME.tick(1);
        assertTrue(creeper.m_213877_() && p.m_21223_() < p.m_21233_(), "the burst hurt the player");
        List<BottleCreeperEntity> fragments = near(BottleCreeperEntity.class, at, 3);
        // Between 2 and 3 fragments must be found within 3 blocks of where the creeper stood. Each
        // must report `isFragment`, a maximum health of 6 and a smaller width than the parent.
        assertTrue(fragments.size() >= 2 && fragments.size() <= 3, fragments.toString());
        assertTrue(fragments.stream().allMatch(f -> f.isFragment() && f.m_21233_() == 6 && f.m_20205_() < creeper.m_20205_()), "small fragments");
        clear(at, 6);

        // Recycling machine: slams a player in front of it, charges one at mid range.
        p = fighter("MachineBait", 47020, 10);
        RecyclingMachineEntity machine = spawn(ModScrapYardEntities.RECYCLING_MACHINE.get(), 47020, 12);
        // Yaw 180 faces negative z, towards the player at z 10, two blocks away.
        machine.m_146922_(180);
        float attack = (float) machine.m_21133_(Attributes.f_22281_);
        // After 100 ticks the player has lost exactly the machine's attack attribute, that is, one
        // slam's worth.
        assertEquals(p.m_21233_() - attack, fight(p, 100), "slammed for its attack damage");
        // Moving the player to z 4.5 puts it about 8 blocks away. The charge is detected when the
        // action is `ACTION_CHARGE` and z speed is below -0.5, meaning it moves towards the
        // player.
        p.m_6021_(47020.5, 64, 4.5);
        boolean charged = false;
        for (int i = 0; i < 80 && !charged; i++) {
            fight(p, 1);
            charged = machine.getAction() == RecyclingMachineEntity.ACTION_CHARGE && machine.m_20184_().f_82481_ < -0.5;
        }
        assertTrue(charged, "the machine lunged at the player");
        p.m_6021_(machine.m_20185_(), 64, machine.m_20189_() - 1.2); // the lunge carries it into the player
        // The ram is asserted at 1.4 times the attack damage, to within 0.01.
        assertEquals(p.m_21233_() - attack * 1.4F, fight(p, 3), 0.01F, "rammed");
        clear(machine.m_20183_(), 4);

        // Scrap guardian: the blow that takes it to a third of its health makes it roar and speed up.
        p = fighter("GuardianBait", 47030, 0);
        ScrapGuardianEntity guardian = spawn(ModScrapYardEntities.SCRAP_GUARDIAN.get(), 47030, 20);
        double speed = guardian.m_21133_(Attributes.f_22279_);
        // The first blow takes half of maximum health, leaving 50%, above a third, so there is no
        // rage. Health is then set to 40%, and a 20% blow leaves 20%, below a third. Within 40
        // ticks the guardian must rage, with movement speed above the value read at spawn.
        guardian.m_6469_(p.m_269291_().m_269075_(p), guardian.m_21233_() * 0.5F);
        fight(p, 2);
        assertFalse(guardian.isRaging());
        guardian.m_21153_(guardian.m_21233_() * 0.4F);
        guardian.m_6469_(p.m_269291_().m_269075_(p), guardian.m_21233_() * 0.2F);
        fight(p, 40);
        assertTrue(guardian.isRaging(), "enraged");
        assertTrue(guardian.m_21133_(Attributes.f_22279_) > speed, "faster while raging");
        clear(guardian.m_20183_(), 4);
    }

    @Test
    void theTruckForemanRalliesHisCrewWithAShoutAndWhistlesACollectorWhenAlone() {
        floor(47500, 20, 20);
        ServerPlayer p = fighter("ForemanBait", 47500, 0);
        // The foreman is 10 blocks from the crew member. Up to 400 fights run until the crew gains
        // the `f_19596_` effect, and it must then target the bait player.
        TruckForemanEntity foreman = spawn(ModTruckEntities.TRUCK_FOREMAN.get(), 47500, 14);
        MelnevoCollectorEntity crew = spawn(ModTruckEntities.MELNEVO_COLLECTOR.get(), 47510, 14);
        crew.m_21557_(true); // stands idle, no target of its own
        for (int i = 0; i < 400 && !crew.m_21023_(MobEffects.f_19596_); i++) fight(p, 1);
        assertTrue(crew.m_21023_(MobEffects.f_19596_), "the shout gave the crew speed");
        assertEquals(p, crew.m_5448_(), "and the foreman's target");
        // Removing the crew leaves the foreman alone. Within 240 ticks a collector must appear
        // within 6 blocks of it.
        crew.m_146870_();
        fight(p, 240);
        assertFalse(near(MelnevoCollectorEntity.class, foreman.m_20183_(), 6).isEmpty(), "a collector was whistled in");
        clear(foreman.m_20183_(), 30);
    }
}
