/*
 * Spawns the mod's bosses into a booted level and fights them with sturdy players. It checks
 * sleeping, waking, phase changes, announcements, criteria and, for site bosses, attacks and
 * leashing. listen builds a perform-action criterion from JSON so that the criteria a player has
 * met can be compared against it, fighter gives a player 500 health, and fight ticks the server
 * one tick at a time, topping health back up each tick and returning the lowest value seen. The
 * underground method runs one script over a table of two boss kinds and then kills a fresh
 * Recycler at once, while the site method loops over every SiteBoss kind, each at its own x.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.advancement.PerformActionTrigger;
import com.melnevo.mod.entity.underground.ConductorBossEntity;
import com.melnevo.mod.entity.underground.RecyclerBossEntity;
import com.melnevo.mod.init.ModUndergroundEntities;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import com.melnevo.mod.entity.site.SiteBossEntity;
import com.melnevo.mod.init.ModTruckEntities;
import com.melnevo.mod.worldgen.structures.SiteBoss;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class BossesTest {

    static PerformActionTrigger.TriggerInstance listen(String action) {
        // The JSON carries only the action name, and the id is built from that name, for example
        // melnevo:listen_recycler_down.
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        return MelnevoCriteria.PERFORM.m_5868_(json, new DeserializationContext(new ResourceLocation("melnevo", "listen_" + action)));
    }

    /** A fresh player at (x, 64, z) who can take a boss's blows without dying. */
    static ServerPlayer fighter(String name, int x, int z) {
        ServerPlayer p = player(name, x, z);
        // Raising the max-health attribute alone would leave current health where it was, so
        // health is set to 500 as well.
        p.m_21051_(Attributes.f_22276_).m_22100_(500);
        p.m_21153_(500);
        return p;
    }

    /** Ticks one at a time, keeping the player alive; returns the least health the player had. */
    static float fight(ServerPlayer p, int ticks) {
        float least = p.m_21223_();
        for (int i = 0; i < ticks; i++) {
            GAME.tick(1);
            least = Math.min(least, p.m_21223_());
            // Refilling every tick keeps a run of hits from killing the player, while the minimum
            // still shows whether any hit landed.
            p.m_21153_(p.m_21233_());
        }
        return least;
    }

    @Test
    void anUndergroundBossSleepsUntilAPlayerIsNearThenBootsFightsInPhasesAnnouncesAndFiresItsCriteriaWhenItFalls() {
        // Each case holds the boss id and x, its boot length, its phase count, the message-key
        // prefix, the two criterion actions, and accessors for its dormant, inert and phase state.
        record Case(String name, int x, int boot, int phases, String key, String meltdown, String down,
                    Predicate<Mob> dormant, Predicate<Mob> inert, java.util.function.ToIntFunction<Mob> phase) {}
        List<Case> cases = List.of(
                new Case("recycler_boss", 46000, RecyclerBossEntity.BOOT_TICKS, 6, "msg.melnevo.recycler_boss_",
                        "recycler_meltdown", "recycler_down", m -> ((RecyclerBossEntity) m).isDormant(),
                        m -> ((RecyclerBossEntity) m).isInert(), m -> ((RecyclerBossEntity) m).getPhase()),
                new Case("conductor_boss", 46100, ConductorBossEntity.BOOT_TICKS, 5, "msg.melnevo.conductor_boss_",
                        "conductor_runaway", "conductor_down", m -> ((ConductorBossEntity) m).isDormant(),
                        m -> ((ConductorBossEntity) m).isInert(), m -> ((ConductorBossEntity) m).getPhase()));
        for (Case c : cases) {
            floor(c.x, 40, 30);
            PerformActionTrigger.TriggerInstance meltdown = listen(c.meltdown), down = listen(c.down);
            ServerPlayer p = fighter("Fighter_" + c.name, c.x, 60);
            // The x coordinate picks the entity type, so a new case needs its own x to be matched
            // here.
            Mob boss = (c.x == 46000 ? ModUndergroundEntities.RECYCLER_BOSS : ModUndergroundEntities.CONDUCTOR_BOSS).get().m_20615_(LEVEL);
            boss.m_7678_(c.x + 0.5, 64, 20.5, 0, 0); // facing +z, toward where the player comes
            if (boss instanceof RecyclerBossEntity r) r.setDormant(true);
            else ((ConductorBossEntity) boss).setDormant(true);
            LEVEL.m_7967_(boss);
            GAME.tick(60);
            // The player stands at z 60 and the boss at z 20.5, 40 blocks apart.
            assertTrue(c.dormant.test(boss), c.name + " sleeps while the player is 40 blocks off");
            assertFalse(boss.m_6469_(p.m_269291_().m_269075_(p), 50), "a sleeping boss takes no damage");
            GAME.newMessages(p);

            // z 30.5 is ten blocks from the boss, close enough to wake it.
            p.m_6021_(c.x + 0.5, 64, 30.5);
            GAME.tick(20);
            assertFalse(c.dormant.test(boss), c.name + " wakes");
            assertTrue(c.inert.test(boss), c.name + " boots");
            assertEquals(List.of(c.key + "wake"), GAME.newMessages(p));
            // The check runs for five ticks fewer than BOOT_TICKS, and every one of those ticks
            // must leave the player at full health.
            assertTrue(fight(p, c.boot - 5) == p.m_21233_(), "no harm while booting");
            // After 200 further ticks the boss must be active, and at least one hit must have
            // lowered the player's health.
            float least = fight(p, 200);
            assertFalse(c.inert.test(boss));
            assertTrue(least < p.m_21233_(), c.name + " fights the player");

            // A tenth of maximum health puts the boss below every phase threshold, and fight gives
            // it one tick per phase to step through them all.
            boss.m_21153_(boss.m_21233_() * 0.1F);
            fight(p, c.phases);
            assertEquals(c.phases, c.phase.applyAsInt(boss));
            List<String> said = GAME.newMessages(p);
            // Phase 1 is the starting phase, so only phases 2 through the last are announced.
            for (int ph = 2; ph <= c.phases; ph++) assertTrue(said.contains(c.key + "phase" + ph), said.toString());
            // The meltdown or runaway criterion must have fired by the last phase, while the
            // defeat criterion must not have fired yet.
            assertTrue(MelnevoCriteria.PERFORM.metBy(p).contains(meltdown), c.meltdown);
            assertFalse(MelnevoCriteria.PERFORM.metBy(p).contains(down));

            boss.m_6469_(p.m_269291_().m_269075_(p), 10000);
            assertTrue(GAME.newMessages(p).contains(c.key + "defeated"));
            assertTrue(MelnevoCriteria.PERFORM.metBy(p).contains(down), c.down);
            // 120 ticks let the death sequence finish before the boss is checked as removed.
            GAME.tick(120);
            assertTrue(boss.m_213877_(), "the wreck is gone after its death sequence");
        }

        // Felled in its first phase, the Recycler dies there: no later phase is entered or announced as it falls.
        floor(46200, 20, 10);
        // This boss is not set dormant, and the player stands 4.5 blocks away, so one tick is
        // enough before the killing blow.
        ServerPlayer p = fighter("Felled", 46200, 25);
        RecyclerBossEntity boss = ModUndergroundEntities.RECYCLER_BOSS.get().m_20615_(LEVEL);
        boss.m_7678_(46200.5, 64, 20.5, 0, 0);
        LEVEL.m_7967_(boss);
        GAME.tick(1);
        GAME.newMessages(p);
        boss.m_6469_(p.m_269291_().m_269075_(p), 10000);
        GAME.tick(120);
        // The kill lands in phase 1, so the phase never moves and no phase message appears.
        assertEquals(1, boss.getPhase());
        assertEquals(List.of("msg.melnevo.recycler_boss_defeated"), GAME.newMessages(p));
    }

    @Test
    void aSiteBossSleepsUntilAPlayerIsInRangeThenWakesWithItsBarAttacksByKindChangesPhaseAndStaysLeashed() {
        int x = 46400;
        for (SiteBoss kind : SiteBoss.values()) {
            // Each kind gets a fresh stretch 100 blocks further along x, starting at 46500.
            x += 100;
            BlockPos anchor = new BlockPos(x, 64, 30);
            ServerPlayer p = fighter("Fighter_" + kind.id(), x, 55);
            SiteBossEntity boss = (SiteBossEntity) kind.type().get().m_20615_(LEVEL);
            boss.m_7678_(x + 0.5, 64, 30.5, 0, 0);
            boss.setAnchor(anchor);
            LEVEL.m_7967_(boss);
            GAME.tick(20);
            // The player at z 55 is 24.5 blocks from the boss.
            assertFalse(boss.isAwake(), kind + " sleeps with the player 25 blocks off");
            assertFalse(boss.m_6469_(p.m_269291_().m_269075_(p), 50), "a sleeping boss takes no damage");

            // z 42.5 is 12 blocks from the boss, which is within wake range.
            p.m_6021_(x + 0.5, 64, 42.5);
            GAME.tick(4);
            assertTrue(boss.isAwake(), kind + " wakes");
            // The bar's title text must equal the kind's translation key, so the key is compared
            // as a plain string.
            assertTrue(p.bossBars.stream().anyMatch(b -> b.m_18861_().getString().equals(kind.translationKey())),
                    "the player beside it is on its bar");
            assertTrue(fight(p, 200) < p.m_21233_(), kind + " hurts the player");

            // Health one below maximum health times the last phase's threshold puts the boss in
            // its final phase after one tick.
            boss.m_21153_(boss.m_21233_() * boss.boss().phaseThreshold(kind.phases()) - 1);
            GAME.tick(1);
            assertEquals(kind.phases(), boss.phase());
            fight(p, 100);
            boolean summons = kind.attacks().stream().anyMatch(a -> a.kind() == SiteBoss.AttackKind.SUMMON);
            boolean buffs = kind.attacks().stream().anyMatch(a -> a.kind() == SiteBoss.AttackKind.BUFF);
            // Collectors are counted within 8 blocks of the boss: a kind without a SUMMON attack
            // must have none, and a kind with one must have at least one.
            assertEquals(summons, !ofType(ModTruckEntities.MELNEVO_COLLECTOR.get(), boss.m_20183_(), 8).isEmpty(), kind + " summons");
            // Likewise, only a kind with a BUFF attack may carry that effect after the 100 ticks.
            assertEquals(buffs, boss.m_21023_(MobEffects.f_19606_), kind + " buffs itself");

            // Clearing 10 blocks around the first boss removes it and any summons before the leash
            // check.
            clear(boss.m_20183_(), 10);
            boss = (SiteBossEntity) kind.type().get().m_20615_(LEVEL);
            // The second boss starts 70 blocks south of its anchor at z 30, and the player stands
            // 10 blocks further on at z 110.5.
            boss.m_7678_(x + 0.5, 64, 100.5, 0, 0);
            boss.setAnchor(anchor);
            LEVEL.m_7967_(boss);
            p.m_6021_(x + 0.5, 64, 110.5);
            fight(p, 100);
            // Ending below block z 92 means the boss walked more than 8.5 blocks toward its anchor
            // and away from the player.
            assertTrue(boss.m_20183_().m_123343_() < 92, kind + " walks back toward its anchor");
            clear(boss.m_20183_(), 20);
        }
    }
}
