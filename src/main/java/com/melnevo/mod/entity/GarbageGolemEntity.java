/*
 * Defines a village-guarding golem that, every PICKUP_INTERVAL ticks on the server, removes one
 * dropped empty bottle near it, and that can also carry a season and act as a boss. DATA_SEASON is
 * the shared switch. setSeason writes it and scales two attributes, and applySeasonIdentity sets
 * the name, persistence, experience reward and the server-side bossBar. The save and load hooks
 * round-trip the value, so a reloaded boss regains its identity without being scaled again. While
 * bossBar exists, the tick hook keeps its progress current, the player hooks pass players to it,
 * and the death and removal hooks zero or hide it.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.event.SeasonalBossEvent;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveBackToVillageGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.DefendVillageTargetGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Asortownik śmieci — golem zbierający leżące w pobliżu puste butelki.
 *
 * Z natury to golem żelazny broniący wioski. Może też przyjąć
 * {@link SeasonalBossEvent seasonal boss identity} ({@link #setSeason}) —
 * wtedy dostaje nazwę pory roku, pasek bossa, wzmocnione statystyki
 * i po śmierci upuszcza trofeum.
 */
public class GarbageGolemEntity extends IronGolem {

    /** Co ile ticków golem rozgląda się za śmieciem do zebrania. */
    private static final int PICKUP_INTERVAL = 40;
    /** Promień w kratkach, w którym wychwytuje leżący śmieć. */
    private static final double PICKUP_RANGE = 3.5;
    /**
     * Holds the synced Season ordinal, or NOT_A_BOSS for a plain golem. getSeason maps it back
     * through byOrdinal, and it is saved under "MelnevoSeason".
     */
    private static final EntityDataAccessor<Integer> DATA_SEASON =
            SynchedEntityData.m_135353_(GarbageGolemEntity.class, EntityDataSerializers.f_135028_);
    /** Sentynel — golem nie niesie tożsamości pory roku (zwykły Asortownik). */
    private static final int NOT_A_BOSS = -1;

    /** Mnożniki statystyk przy awansie na bossa. */
    private static final double BOSS_HEALTH_MULTIPLIER = 2.4;
    /**
     * With the base attack of 21 from the builder below, this multiplier gives 27.3.
     */
    private static final double BOSS_ATTACK_MULTIPLIER = 1.3;

    /**
     * Counts down once per server tick in the tick hook and is never saved, so a freshly created
     * or loaded golem waits the full 40 ticks before its first sweep.
     */
    private int pickupCooldown = PICKUP_INTERVAL;

    /** Pasek życia seasonal bossa — niepusty tylko dla odmiany (serwerowy). */
    @Nullable
    private ServerBossEvent bossBar;

    public GarbageGolemEntity(EntityType<? extends GarbageGolemEntity> type, Level level) {
        super(type, level);
        this.m_274367_(1.5F);
        // Plain golems start with an experience reward of 20, and applySeasonIdentity overwrites
        // this same field with 200.
        this.f_21364_ = 20;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Gives DATA_SEASON its starting value NOT_A_BOSS, so every golem reads as plain until
        // setSeason or loading changes it.
        this.f_19804_.m_135372_(DATA_SEASON, NOT_A_BOSS);
    }

    /**
     * Atrybuty bazowe — mocniejszy od zwykłego golema żelaznego.
     */
    public static AttributeSupplier.Builder m_28883_() {
        // Starts from the iron golem builder and overrides six values. The first two, 150 and 21,
        // are the ones setSeason multiplies, and 21 is also the centre of the random swing damage.
        return IronGolem.m_28883_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22281_, 21.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    /** Cele — obrona wioski i atak na wrogie moby (poza creeperami). */
    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so floating and melee take precedence over
        // approaching a target, returning to the village and strolling.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1,
                new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 0.9D, 32.0F));
        this.f_21345_.m_25352_(3, new MoveBackToVillageGoal(this, 0.6D, false));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new DefendVillageTargetGoal(this));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
        // The predicate keeps the golem from choosing creepers while still targeting every other
        // Enemy.
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal<>(this, Mob.class, 5, false, false, mob -> mob instanceof Enemy && !(mob instanceof Creeper)));
        this.f_21346_.m_25352_(4, new ResetUniversalAngerTargetGoal<>(this, false));
    }

    /* ==============================================================
       Tożsamość seasonal bossa
       ============================================================== */

    /** Pora roku, którą Asortownik niesie, lub {@code null}, gdy jest zwykłym golemem. */
    @Nullable
    public SeasonalBossEvent.Season getSeason() {
        // Relies on byOrdinal turning NOT_A_BOSS into null, which is what gives the null contract
        // above.
        return SeasonalBossEvent.Season.byOrdinal(this.f_19804_.m_135370_(DATA_SEASON));
    }

    public boolean isSeasonalBoss() {
        // Compares the raw int instead of calling getSeason, so any value other than NOT_A_BOSS
        // counts as a boss.
        return this.f_19804_.m_135370_(DATA_SEASON) != NOT_A_BOSS;
    }

    /**
     * Awansuje golema do odmiany pory roku. {@code null} kasuje tożsamość
     * i usuwa pasek bossa.
     *
     * <p>Przy awansie zdrowie i atak są mnożone, a życie uzupełniane do maksimum.
     */
    public void setSeason(@Nullable SeasonalBossEvent.Season season) {
        // Clearing resets the synced value, removes the custom name and hides and drops the bar.
        // Attributes, persistence and the experience reward keep the values the promotion gave
        // them.
        if (season == null) {
            this.f_19804_.m_135381_(DATA_SEASON, NOT_A_BOSS);
            this.m_6593_(null);
            if (this.bossBar != null) {
                this.bossBar.m_7706_();
                this.bossBar = null;
            }
            return;
        }

        // Identity comes first, so bossBar already exists when health is filled below, and the
        // next tick refreshes its progress.
        applySeasonIdentity(season);

        // scale works on the stored base value, so health goes from 150 to 360, and a second
        // promotion would compound it to 864.
        scale(this.m_21051_(Attributes.f_22276_), BOSS_HEALTH_MULTIPLIER);
        scale(this.m_21051_(Attributes.f_22281_), BOSS_ATTACK_MULTIPLIER);
        // Sets current health to the new maximum, so the promoted boss starts full, for example at
        // 360.
        this.m_21153_(this.m_21233_());
    }

    /** Wspólna ścieżka awansu ({@link #setSeason}) i wczytania z NBT: nazwa,
     *  trwałość, nagroda doświadczenia i pasek bossa tylko na serwerze. */
    private void applySeasonIdentity(SeasonalBossEvent.Season season) {
        this.f_19804_.m_135381_(DATA_SEASON, season.ordinal());
        this.m_6593_(Component.m_237115_(season.getLangKey()));
        this.m_20340_(false); // nazwa niewyświetlana nad głową
        this.m_21530_(); // boss się nie despawnuje
        this.f_21364_ = 200; // większa nagroda doświadczenia

        // Only the server builds the bar. On the client bossBar stays null, which makes every
        // bossBar branch in this class server-only as well.
        if (!this.m_9236_().f_46443_) {
            this.bossBar = new ServerBossEvent(this.m_5446_(), bossBarColour(season),
                    BossEvent.BossBarOverlay.NOTCHED_10);
            // During loading this runs after super.m_7378_, so the bar opens at the saved
            // fraction; for example, 180 of 360 gives 0.5.
            this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    private static void scale(@Nullable net.minecraft.world.entity.ai.attributes.AttributeInstance attr,
                              double multiplier) {
        if (attr != null) {
            // Reads the value with m_22115_, multiplies it and writes it back with m_22100_. A
            // null instance is skipped silently.
            attr.m_22100_(attr.m_22115_() * multiplier);
        }
    }

    private static BossEvent.BossBarColor bossBarColour(SeasonalBossEvent.Season season) {
        // The switch expression has no default, so a new Season constant will not compile until it
        // gets a colour here. trophyFor has the same rule.
        return switch (season) {
            case SPRING -> BossEvent.BossBarColor.PINK;
            case SUMMER -> BossEvent.BossBarColor.YELLOW;
            case AUTUMN -> BossEvent.BossBarColor.RED;
            case WINTER -> BossEvent.BossBarColor.BLUE;
        };
    }

    private static net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> trophyFor(
            SeasonalBossEvent.Season season) {
        return switch (season) {
            case SPRING -> ModItems.SEASONAL_TROPHY_SPRING;
            case SUMMER -> ModItems.SEASONAL_TROPHY_SUMMER;
            case AUTUMN -> ModItems.SEASONAL_TROPHY_AUTUMN;
            case WINTER -> ModItems.SEASONAL_TROPHY_WINTER;
        };
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Players are handed to the bar only when one exists, which means only for a server-side
        // boss.
        if (this.bossBar != null) {
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossBar != null) {
            this.bossBar.m_6539_(player);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Hides the bar with the same call that setSeason(null) uses, before super runs. The
        // bossBar field itself stays set.
        if (this.bossBar != null) {
            this.bossBar.m_7706_();
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // super runs first, so the normal death handling happens before the boss extras. The
        // client side and plain golems stop here.
        super.m_6667_(source);
        SeasonalBossEvent.Season season = this.getSeason();
        if (season == null || this.m_9236_().f_46443_) return;
        if (this.bossBar != null) {
            // Sets the progress straight to zero instead of waiting for the tick refresh.
            this.bossBar.m_142711_(0.0F);
        }
        // Drops exactly one trophy that matches the season. The registry handle is resolved only
        // at this point.
        this.m_19983_(new net.minecraft.world.item.ItemStack(trophyFor(season).get()));
        this.m_9236_().m_5594_(null, this.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_12513_,
                net.minecraft.sounds.SoundSource.HOSTILE, 0.8F, 0.8F);
        // Only a ServerPlayer returned by m_7639_ fires the advancement criterion. Other causes of
        // death still drop the trophy.
        if (source.m_7639_() instanceof ServerPlayer killer) {
            MelnevoCriteria.fire(killer, "kill_seasonal_boss");
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stores the raw int, so a plain golem is saved as -1.
        tag.m_128405_("MelnevoSeason", this.f_19804_.m_135370_(DATA_SEASON));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        SeasonalBossEvent.Season season = SeasonalBossEvent.Season.byOrdinal(
                tag.m_128441_("MelnevoSeason") ? tag.m_128451_("MelnevoSeason") : NOT_A_BOSS);
        if (season != null) {
            // Only applySeasonIdentity runs here, never scale, so loading does not multiply health
            // or attack a second time.
            this.applySeasonIdentity(season);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Ciężki wymach pięścią — obrażenia losowane w przedziale ±3 wokół ataku bazowego.
        this.m_9236_().m_7605_(this, (byte) 4);
        float base = (float) this.m_21133_(Attributes.f_22281_);
        // Adds a random 0 to 6 to base minus 3. For example, a base of 21 gives 18 up to just
        // under 24, and a boss at 27.3 gives 24.3 to just under 30.3.
        float damage = base - 3.0F + this.f_19796_.m_188501_() * 6.0F;
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        // Lift, the m_19970_ call and particles follow only when m_6469_ reports that the hit
        // landed.
        if (hit) {
            // Adds 0.45 to the target's current vertical velocity rather than replacing it.
            target.m_20256_(target.m_20184_().m_82520_(0.0, 0.45, 0.0));
            this.m_19970_(this, target);
            this.spawnSlamParticles(target);
        }
        // The swing sound plays on misses as well.
        playHeavySwing();
        return hit;
    }

    private void spawnSlamParticles(Entity target) {
        Level level = this.m_9236_();
        // Particles are sent only through a ServerLevel, so on the client this returns without
        // effect.
        if (!(level instanceof ServerLevel server)) return;
        double x = target.m_20185_();
        double y = target.m_20227_(0.35D);
        double z = target.m_20189_();
        // Three bursts of 18, 8 and 6 particles, each spread wider sideways than vertically.
        server.m_8767_(ParticleTypes.f_123797_, x, y, z, 18, 0.45D, 0.35D, 0.45D, 0.28D);
        server.m_8767_(ParticleTypes.f_123753_, x, y, z, 8, 0.4D, 0.2D, 0.4D, 0.02D);
        server.m_8767_(ParticleTypes.f_123762_, x, y, z, 6, 0.35D, 0.1D, 0.35D, 0.01D);
    }

    private void playHeavySwing() {
        this.m_5496_(SoundEvents.f_12057_, 1.0F, 0.75F);
        // The pitch varies between 1.6 and 1.8, so repeated swings do not sound identical.
        this.m_5496_(SoundEvents.f_11668_, 0.35F, 1.6F + this.f_19796_.m_188501_() * 0.2F);
        // The third layer is played through the level at the golem's position, with a pitch
        // between 1.1 and 1.35.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.GLASS_CLINK.get(), SoundSource.HOSTILE, 0.5F, 1.1F + this.f_19796_.m_188501_() * 0.25F);
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12008_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12059_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Two layered sounds with pitch between 0.55 and 0.65 and between 0.7 and 0.85.
        this.m_5496_(SoundEvents.f_11670_, 0.7F, 0.55F + this.f_19796_.m_188501_() * 0.1F);
        this.m_5496_(SoundEvents.f_11997_, 0.9F, 0.7F + this.f_19796_.m_188501_() * 0.15F);
    }

    /** Na serwerze odświeża pasek bossa i co {@link #PICKUP_INTERVAL} ticków usuwa jeden pobliski śmieć. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // While either condition holds, both the bar refresh and the pickup countdown pause.
        if (this.m_9236_().f_46443_ || !this.m_6084_()) return;

        if (this.bossBar != null) {
            // Recomputed every tick as m_21223_ over m_21233_; for example, 90 of 360 shows a
            // quarter.
            this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        }

        // Pre-decrement: starting from 40, calls 1 to 39 return here, and the 40th resets the
        // counter and collects.
        if (--this.pickupCooldown > 0) return;
        this.pickupCooldown = PICKUP_INTERVAL;

        collectNearbyLitter();
    }

    private void collectNearbyLitter() {
        // The search box is the golem's bounding box grown by 3.5 blocks on each horizontal side
        // and by 1.5 up and down.
        AABB box = this.m_20191_().m_82377_(PICKUP_RANGE, 1.5, PICKUP_RANGE);
        List<ItemEntity> litter = this.m_9236_().m_6443_(ItemEntity.class, box,
                item -> item.m_6084_() && !item.m_32063_() && isLitter(item.m_32055_()));
        if (litter.isEmpty()) return;

        // Only the first match is removed per sweep, but it takes its whole stack. Five separate
        // dropped bottles therefore take five sweeps, or 200 ticks.
        ItemEntity target = litter.get(0);
        target.m_146870_();
        this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                ModSounds.PLASTIC_IMPACT.get(), SoundSource.NEUTRAL, 0.4F, 1.3F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123748_, target.m_20185_(), target.m_20186_() + 0.3, target.m_20189_(),
                    4, 0.2, 0.2, 0.2, 0.0);
        }
    }

    private static boolean isLitter(net.minecraft.world.item.ItemStack stack) {
        // An empty stack never counts; otherwise any of the three bottle items does.
        if (stack.m_41619_()) return false;
        return stack.m_150930_(ModItems.EMPTY_BOTTLE.get())
                || stack.m_150930_(ModItems.EMPTY_BOTTLE_ALUMINIUM.get())
                || stack.m_150930_(ModItems.EMPTY_BOTTLE_PLASTIC.get());
    }

    /* ==============================================================
       Spawn
       ============================================================== */

    /**
     * Jajko, komenda, spawner i przyzwanie są zawsze dozwolone. Naturalny spawn
     * wymaga podłoża, na którym encja może stanąć, i dwóch kratek powietrza.
     */
    public static boolean checkGolemSpawnRules(EntityType<GarbageGolemEntity> type, LevelAccessor level,
                                               MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Spawns from eggs, commands, spawners and summoning skip every block check.
        if (reason == MobSpawnType.SPAWN_EGG
                || reason == MobSpawnType.COMMAND
                || reason == MobSpawnType.SPAWNER
                || reason == MobSpawnType.MOB_SUMMONED) {
            return true;
        }
        // The block under pos must accept this type through m_60643_, and both pos and the block
        // above it must pass m_60795_.
        BlockPos floor = pos.m_7495_();
        return level.m_8055_(floor).m_60643_(level, floor, type)
                && level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_();
    }
}
