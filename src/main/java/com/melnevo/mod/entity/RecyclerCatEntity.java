/*
 * Defines a tameable cat mob whose server-side goals write synced state (coat, a nap flag, a
 * resting shape and a one-shot action) that two animation controllers read back to pick what to
 * play. Goals change rest and action only through setRest and setAction, which do nothing on the
 * client, and the entity tick counts the action timer down and clears it, so the goal that started
 * an action does not have to. The idle goals share one list of nearby cats that nearbyFamily
 * rescans on a jittered cooldown, and isFamily decides which of those cats count. Taming needs
 * repeated fish feeding, breeding passes on a coat and this parent's owner, and death removes the
 * cat on the server once its death counter reaches DEATH_TICKS.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModEntities;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Recycler Cat — a house cat with three coats (grey tabby, ginger and
 * tuxedo). Tameable with fish; follows its owner, settles down, grooms, plays
 * and hisses at whatever hurt it.
 */
public class RecyclerCatEntity extends TamableAnimal implements GeoEntity {

    // ── Animation controller ──────────────────────────────────────────────────
    private static final RawAnimation IDLE    = RawAnimation.begin().thenLoop("idle");
    /**
     * In GeckoLib, thenLoop repeats, thenPlay runs once, and thenPlayAndHold stays on its last
     * frame. So the ear twitch, face and flank grooming, stretch, meow, hiss and hurt each play a
     * single pass.
     */
    private static final RawAnimation IDLE_EARS = RawAnimation.begin().thenPlay("idle_ears");
    private static final RawAnimation WALK    = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN     = RawAnimation.begin().thenLoop("run");
    /**
     * Held on its last frame, so a long fall keeps the airborne pose rather than restarting it.
     */
    private static final RawAnimation JUMP    = RawAnimation.begin().thenPlayAndHold("jump");
    private static final RawAnimation SIT     = RawAnimation.begin().thenLoop("sit");
    private static final RawAnimation LOAF    = RawAnimation.begin().thenLoop("loaf");
    private static final RawAnimation LIE     = RawAnimation.begin().thenLoop("lie");
    private static final RawAnimation SLEEP   = RawAnimation.begin().thenLoop("sleep");
    private static final RawAnimation GROOM_PAW   = RawAnimation.begin().thenLoop("groom_paw");
    private static final RawAnimation GROOM_FACE  = RawAnimation.begin().thenPlay("groom_face");
    private static final RawAnimation GROOM_FLANK = RawAnimation.begin().thenPlay("groom_flank");
    private static final RawAnimation PAW_PLAY    = RawAnimation.begin().thenLoop("paw_play");
    private static final RawAnimation POUNCE      = RawAnimation.begin().thenPlayAndHold("pounce");
    private static final RawAnimation KNEAD       = RawAnimation.begin().thenLoop("knead");
    private static final RawAnimation STRETCH     = RawAnimation.begin().thenPlay("stretch");
    private static final RawAnimation RUB         = RawAnimation.begin().thenLoop("rub");
    private static final RawAnimation MEOW    = RawAnimation.begin().thenPlay("meow");
    private static final RawAnimation HISS    = RawAnimation.begin().thenPlay("hiss");
    private static final RawAnimation HURT    = RawAnimation.begin().thenPlay("hurt");
    /**
     * Held so the body stays in its final pose until the server removes the cat, once the death
     * counter reaches DEATH_TICKS.
     */
    private static final RawAnimation DEATH   = RawAnimation.begin().thenPlayAndHold("death");

    /** Ticks of {@link #DEATH} before the cat is removed. */
    private static final int DEATH_TICKS = 30;

    /**
     * Per-instance animation state, created once with this entity as its owner and returned from
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Behaviour state ───────────────────────────────────────────────────────
    private static final int FISH_TO_TAME = 3;
    /** A cat closer than this to another cat will not settle down. */
    private static final double REST_CLEARANCE = 0.85;
    /** How often to re-scan for family, and how far it counts. */
    private static final int FAMILY_SCAN_PERIOD = 40;
    /**
     * Used to grow the bounding box on every side, so the scan covers a box rather than a sphere;
     * isFamily filters the results later.
     */
    private static final double FAMILY_SCAN_RADIUS = 8.0D;

    /** Range of idle micro-action cooldowns, in ticks. */
    private static final int SOCIAL_COOLDOWN_MIN = 400;
    /**
     * Groom and paw play draw their cooldown as MIN plus a random number below MAX - MIN, which
     * gives 400 to 1399.
     */
    private static final int SOCIAL_COOLDOWN_MAX = 1400;
    /** Horizontal speed above which the locomotion controller is "running". */
    private static final double RUN_THRESHOLD = 0.155D;
    /** Below this we treat the cat as standing still (for grooming). */
    private static final double STILL_THRESHOLD = 0.01D;

    /**
     * Fish fed while untamed, saved under FishFed. Once it reaches FISH_TO_TAME, every further
     * fish gets a one-in-two taming roll.
     */
    private int fishFed = 0;
    /** Ticks left of the hurt-flinch override on the base controller. */
    private int hurtAnimTicks = 0;
    /** Ticks of the death animation played so far — see {@link #m_6153_()}. */
    private int deathElapsed = 0;

    // ── Micro-behaviour state ─────────────────────────────────────────────────
    /** Cached nearby cats for family logic — refreshed every {@link #FAMILY_SCAN_PERIOD} ticks or so. */
    private List<RecyclerCatEntity> familyCache = Collections.emptyList();
    /**
     * Starts at 0 so that the first nearbyFamily call scans at once.
     */
    private int familyScanCooldown = 0;

    public RecyclerCatEntity(EntityType<? extends RecyclerCatEntity> type, Level level) {
        super(type, level);
        // Stay out of water and away from its edges.
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.WATER_BORDER, 16.0F);
    }

    /**
     * Builds on Animal's base attribute set and overrides two attributes, with 12.0 and 0.34.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.34D);
    }

    // ── Goals ─────────────────────────────────────────────────────────────────
    @Override
    protected void m_8099_() {
        // The numbers are goal priorities, and lower numbers take precedence. Priority 4 is
        // unused, while 6 and 9 each hold two goals. Hissing, at 3, outranks following the owner,
        // so a freshly hurt cat hisses first.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new PanicGoal(this, 1.5D));
        this.f_21345_.m_25352_(3, new CatHissGoal(this));
        this.f_21345_.m_25352_(5, new FollowOwnerGoal(this, 1.0D, 14.0F, 4.0F, false));
        // Uses the same three items that m_6898_ accepts. Keep the two lists in step, or a cat
        // will follow items it will not eat, or eat items it will not follow.
        this.f_21345_.m_25352_(6, new TemptGoal(this, 1.1D,
                Ingredient.m_43929_(Items.f_42526_, Items.f_42527_, Items.f_42528_), false));
        this.f_21345_.m_25352_(6, new BreedGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new FollowParentGoal(this, 1.1D));
        this.f_21345_.m_25352_(8, new KittenPlayGoal(this));
        this.f_21345_.m_25352_(9, new CatPawPlayGoal(this));
        this.f_21345_.m_25352_(9, new CatRubGoal(this));
        this.f_21345_.m_25352_(10, new CatGroomGoal(this));
        // Settling sits below grooming but uses different flags, so the two can be picked
        // together; CatSettleGoal then ends itself as soon as grooming sets an action.
        this.f_21345_.m_25352_(11, new CatSettleGoal(this));
        this.f_21345_.m_25352_(12, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(13, new LookAtPlayerGoal(this, Player.class, 9.0F));
        this.f_21345_.m_25352_(14, new RandomLookAroundGoal(this));
    }

    // ── Variants & synced state ───────────────────────────────────────────────
    public enum Coat {
        /**
         * The ordinal is what DATA_COAT holds and what NBT saves under Coat, so reordering these
         * constants changes the coat of saved cats.
         */
        GREY_TABBY("grey_tabby"),
        GINGER("ginger"),
        TUXEDO("tuxedo");

        private final String id;
        Coat(String id) { this.id = id; }
        public String id() { return id; }

        public static Coat byId(int id) {
            Coat[] v = values();
            // floorMod maps any int, including negative or stale saved values, onto a constant.
            // With three coats, 4 gives GINGER and -1 gives TUXEDO.
            return v[Math.floorMod(id, v.length)];
        }
    }

    private static final EntityDataAccessor<Integer> DATA_COAT =
            SynchedEntityData.m_135353_(RecyclerCatEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written by setNapping and read through m_5803_, where it is ORed with the superclass result.
     */
    private static final EntityDataAccessor<Boolean> DATA_NAPPING =
            SynchedEntityData.m_135353_(RecyclerCatEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The shape the cat is idling in — a {@link Rest} ordinal, synced so clients
     * play the matching animation.
     */
    private static final EntityDataAccessor<Byte> DATA_REST =
            SynchedEntityData.m_135353_(RecyclerCatEntity.class, EntityDataSerializers.f_135027_);
    /**
     * A one-shot {@link Action} ordinal. Synced like {@link #DATA_REST} so clients
     * play the action too.
     */
    private static final EntityDataAccessor<Byte> DATA_ACTION =
            SynchedEntityData.m_135353_(RecyclerCatEntity.class, EntityDataSerializers.f_135027_);

    /**
     * Where the cat idles. {@code NONE} is up and about; the rest are settled on the
     * floor.
     */
    public enum Rest {
        /**
         * The ordinal is stored as a byte in DATA_REST, so the order of these constants is part of
         * the synced value.
         */
        NONE, SIT, LOAF, LIE;

        private static final Rest[] BY_ID = values();

        static Rest byId(int id) {
            // An out-of-range byte, for example a negative one, falls back to NONE instead of
            // throwing.
            return id >= 0 && id < BY_ID.length ? BY_ID[id] : NONE;
        }
    }

    /**
     * A one-shot live-idle beat — a layer playing on top of locomotion rather than a
     * way to stand still. {@code NONE} returns the torso to movement/idle.
     */
    public enum Action {
        /**
         * Eleven constants whose ordinals travel as a byte in DATA_ACTION; NONE must stay at
         * ordinal 0 to match the default written in m_8097_.
         */
        NONE, GROOM_PAW, GROOM_FACE, GROOM_FLANK, PAW_PLAY, POUNCE, KNEAD, STRETCH, RUB, MEOW, HISS;

        private static final Action[] BY_ID = values();

        static Action byId(int id) {
            // The same fallback as Rest: an unknown value reads as NONE, which keeps the action
            // layer silent.
            return id >= 0 && id < BY_ID.length ? BY_ID[id] : NONE;
        }
    }

    /** Ticks left on the current {@link Action}; server-side only. */
    private int actionTimer = 0;

    @Override
    protected void m_8097_() {
        // The super call comes first, and the four entries below are then registered with their
        // starting values: coat 0 (GREY_TABBY), no nap, rest 0 (NONE) and action 0 (NONE).
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_COAT, 0);
        this.f_19804_.m_135372_(DATA_NAPPING, false);
        this.f_19804_.m_135372_(DATA_REST, (byte) 0);
        this.f_19804_.m_135372_(DATA_ACTION, (byte) 0);
    }

    public Coat getCoat() {
        // Goes through Coat.byId, so a raw value loaded from NBT that is out of range still wraps
        // onto a coat.
        return Coat.byId(this.f_19804_.m_135370_(DATA_COAT));
    }

    public void setCoat(Coat coat) {
        // Unlike setRest and setAction, this has no client-side guard.
        this.f_19804_.m_135381_(DATA_COAT, coat.ordinal());
    }

    @Override
    public boolean m_5803_() {
        // Because of this OR, a napping cat counts as sleeping for every m_5803_ check in this
        // class: the ambient sound, the goal conditions and the base animation.
        return this.f_19804_.m_135370_(DATA_NAPPING) || super.m_5803_();
    }

    /** A light cat-nap; counts as sleeping. */
    public void setNapping(boolean napping) {
        // Has no client-side guard, unlike setRest.
        this.f_19804_.m_135381_(DATA_NAPPING, napping);
    }

    public Rest getRest() {
        return Rest.byId(this.f_19804_.m_135370_(DATA_REST));
    }

    public void setRest(Rest rest) {
        // Calls made on the client are ignored; the client only reads the synced value.
        if (!this.m_9236_().f_46443_) this.f_19804_.m_135381_(DATA_REST, (byte) rest.ordinal());
    }

    public Action getAction() {
        return Action.byId(this.f_19804_.m_135370_(DATA_ACTION));
    }

    /**
     * Start a one-shot action lasting {@code ticks}.
     *
     * <p>A no-op on the client. The synced value is only written when the action
     * changes, so repeating the current action just extends its timer.
     */
    public void setAction(Action action, int ticks) {
        if (this.m_9236_().f_46443_) return;
        // The timer is replaced, not added to, so a repeat can shorten an action as well as
        // lengthen it. CatRubGoal resets RUB to 20 ticks on every close tick.
        this.actionTimer = ticks;
        if (this.getAction() != action) this.f_19804_.m_135381_(DATA_ACTION, (byte) action.ordinal());
    }

    /** Drop back to no action at all. */
    public void clearAction() {
        // Writes NONE with a zero timer; the tick handler only counts down while an action is set.
        this.setAction(Action.NONE, 0);
    }

    /** Nearby living cats, refreshed on a jittered cooldown; empty on the client. */
    private List<RecyclerCatEntity> nearbyFamily() {
        // Returns an empty list on the client, so the family checks in the goals find nothing
        // there.
        if (this.m_9236_().f_46443_) return Collections.emptyList();
        // The counter drops by one per call, not per tick. Several goals call this, so in ticks
        // the refresh can come sooner than FAMILY_SCAN_PERIOD. A value of 0 triggers a scan and
        // resets the counter to 40..79.
        if (this.familyScanCooldown-- <= 0) {
            // The random part spreads scans from different cats over different ticks.
            this.familyScanCooldown = FAMILY_SCAN_PERIOD + this.f_19796_.m_188503_(FAMILY_SCAN_PERIOD);
            // The cached list keeps every living cat in the box, owned or not, and can hold cats
            // that have died since the scan. Goals check the state of each cat again before
            // relying on it.
            this.familyCache = this.m_9236_().m_6443_(RecyclerCatEntity.class,
                    this.m_20191_().m_82400_(FAMILY_SCAN_RADIUS),
                    other -> other != this && other.m_6084_());
        }
        return this.familyCache;
    }

    /** Cats of different ages count as family; cats of the same age must share an owner. */
    private boolean isFamily(RecyclerCatEntity other) {
        // A kitten and a grown cat count as family whatever their owners, so even a wild kitten
        // treats any adult cat nearby as family.
        if (this.m_6162_() != other.m_6162_()) return true;
        UUID mine = this.m_21805_();
        // Two cats of the same age need this cat to have an owner equal to the other's, so two
        // untamed adults are not family.
        return mine != null && mine.equals(other.m_21805_());
    }

    /** Idle micro-actions want a quiet, settled cat. */
    private boolean canStartIdleAction() {
        // Requires the cat to be on the ground, awake, out of water, free of any entity returned
        // by m_21188_ (the attacker the hiss goal reacts to), and without a current action.
        return this.m_20096_() && !this.m_5803_() && !this.m_20069_()
                && this.m_21188_() == null && this.getAction() == Action.NONE;
    }

    /** The cat's horizontal speed. */
    private double groundSpeed() {
        // Used both for the run threshold in the base controller and for the stillness check
        // before grooming.
        return this.m_20184_().m_165924_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This counter is set only on the server, in m_6469_, so on the client it stays at zero.
        if (this.hurtAnimTicks > 0) this.hurtAnimTicks--;
        // Count the current action down here rather than in a goal, since several
        // goals start actions and the one that started it may already have stopped.
        if (!this.m_9236_().f_46443_ && this.getAction() != Action.NONE && --this.actionTimer <= 0) {
            this.clearAction();
        }
    }

    // ── Flinch / fear ─────────────────────────────────────────────────────────
    /**
     * A struck cat plays the hurt animation for a short while and drops whatever
     * it was doing.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Only a hit that super accepted, and only on the server, resets this state.
        if (hurt && !this.m_9236_().f_46443_) {
            // A hit cancels any action, rest or nap.
            this.clearAction();
            this.setRest(Rest.NONE);
            this.setNapping(false);
            // Nine ticks of flinch, read by isFlinching on the server.
            this.hurtAnimTicks = 9;
        }
        return hurt;
    }

    /** True while the base controller should play {@link #HURT} rather than locomotion. */
    public boolean isFlinching() {
        // On the client hurtAnimTicks stays at zero, so the flinch the controllers see there comes
        // from f_20916_.
        return this.hurtAnimTicks > 0 || this.f_20916_ > 0;
    }

    // ── Taming & breeding ─────────────────────────────────────────────────────
    public boolean m_6898_(ItemStack stack) {
        // The food test used for taming, for healing and by the superclass interaction; it accepts
        // the same three items as the TemptGoal.
        return stack.m_150930_(Items.f_42526_)
                || stack.m_150930_(Items.f_42527_)
                || stack.m_150930_(Items.f_42528_);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        // The untamed branch takes any accepted fish from anyone, kitten or adult. It returns in
        // every case, so fish given to an untamed cat do not reach the superclass interaction.
        if (!this.m_21824_() && this.m_6898_(held)) {
            if (!this.m_9236_().f_46443_) {
                // The stack shrinks by one unless the player's f_35937_ ability flag is set.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.fishFed++;
                // The first two fish cannot tame. From the third on each fish has a one-in-two
                // chance, so the chance of being tame by the fourth fish is 75%.
                if (this.fishFed >= FISH_TO_TAME && this.f_19796_.m_188503_(2) == 0) {
                    this.m_21828_(player);
                    // Clears the sit order through the same setter the crouch toggle uses, so a
                    // newly tamed cat is not left sitting.
                    this.m_21839_(false);
                    this.m_9236_().m_7605_(this, (byte) 7);     // hearts
                    this.m_5496_(SoundEvents.f_11792_, 0.7F, this.voicePitch());
                } else {
                    // A failed attempt shows as an 18-tick meow on the action layer, with the
                    // sound and particle event below.
                    this.setAction(Action.MEOW, 18);
                    this.m_5496_(SoundEvents.f_11785_, 0.6F, this.voicePitch());
                    this.m_9236_().m_7605_(this, (byte) 6);     // smoke
                }
            }
            // Both sides return here, with the result depending on whether the level is
            // client-side.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (this.m_21824_() && this.m_21830_(player)) {
            // Heals only below maximum health. At full health a fish goes past the empty-hand
            // check and on to the superclass interaction.
            if (this.m_6898_(held) && this.m_21223_() < this.m_21233_()) {
                if (!this.m_9236_().f_46443_) {
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                    this.m_5634_(4.0F);
                    this.m_5496_(SoundEvents.f_11788_, 0.7F, this.voicePitch());
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            if (held.m_41619_()) {
                if (!this.m_9236_().f_46443_) {
                    if (player.m_6144_()) {
                        // Crouching toggles the sit order.
                        this.m_21839_(!this.m_21827_());
                        this.setRest(this.m_21827_() ? Rest.SIT : Rest.NONE);
                        this.clearAction();
                    } else {
                        // Petting with an empty hand kneads for 50 to 89 ticks.
                        this.setAction(Action.KNEAD, 50 + this.f_19796_.m_188503_(40));
                        this.m_5496_(SoundEvents.f_11792_, 0.55F, this.voicePitch());
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
        }

        // Non-owners, and owners holding other items, go to the superclass.
        return super.m_6071_(player, hand);
    }

    // ── Breeding ──────────────────────────────────────────────────────────────
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // If the entity type cannot create an instance, no kitten is produced.
        RecyclerCatEntity kitten = ModEntities.RECYCLER_CAT.get().m_20615_(level);
        if (kitten == null) return null;

        Coat mine = this.getCoat();
        // When the other parent is not a RecyclerCatEntity, both coat choices fall to this
        // parent's coat.
        Coat theirs = otherParent instanceof RecyclerCatEntity other ? other.getCoat() : mine;
        kitten.setCoat(inheritCoat(mine, theirs));

        UUID owner = this.m_21805_();
        // Only this parent's owner is checked, so if this parent is wild and its partner is tamed,
        // the kitten is wild.
        if (owner != null) {
            kitten.m_7105_(true);
            kitten.m_21816_(owner);
        }

        return kitten;
    }

    private Coat inheritCoat(Coat first, Coat second) {
        // One kitten in eight gets a random coat instead of a parent's.
        if (this.f_19796_.m_188503_(8) == 0) return Coat.byId(this.f_19796_.m_188503_(Coat.values().length));
        return this.f_19796_.m_188499_() ? first : second;
    }

    // ── Spawn / NBT ───────────────────────────────────────────────────────────
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // 45% grey tabby, 33% ginger, 22% tuxedo.
        int roll = this.f_19796_.m_188503_(100);
        // The roll is 0..99: 0-44 gives grey tabby (45 values), 45-77 ginger (33) and 78-99 tuxedo
        // (22). A roll of 78, for example, gives tuxedo.
        this.setCoat(roll < 45 ? Coat.GREY_TABBY : roll < 78 ? Coat.GINGER : Coat.TUXEDO);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Coat", this.f_19804_.m_135370_(DATA_COAT));
        // Only the coat and the fish count are saved; rest, nap and action start fresh after a
        // reload.
        tag.m_128405_("FishFed", this.fishFed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The coat is read only when the key is present, so an older tag keeps the default or
        // spawn-rolled coat. The raw int goes through getCoat's wrap when read.
        if (tag.m_128441_("Coat")) this.f_19804_.m_135381_(DATA_COAT, tag.m_128451_("Coat"));
        this.fishFed = tag.m_128451_("FishFed");
    }

    // ── Animations ────────────────────────────────────────────────────────────
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The base controller blends over 6 ticks. Each branch returns, so the order of the checks
        // is the priority: death, flinch, sleep, sit order, rest, airborne, moving, idle.
        controllers.add(new AnimationController<>(this, "base", 6, state -> {
            // Death wins over everything, including a nap.
            if (this.m_21224_()) {
                state.getController().setAnimation(DEATH);
                return PlayState.CONTINUE;
            }
            // A flinch comes next.
            if (this.isFlinching()) {
                state.getController().setAnimation(HURT);
                return PlayState.CONTINUE;
            }
            if (this.m_5803_()) {
                state.getController().setAnimation(SLEEP);
                return PlayState.CONTINUE;
            }
            // Checks the sit order itself, so a cat ordered to sit shows SIT even while its rest
            // is NONE.
            if (this.m_21827_()) {
                state.getController().setAnimation(SIT);
                return PlayState.CONTINUE;
            }
            // A settled rest wins over the locomotion checks below.
            switch (this.getRest()) {
                case SIT -> {
                    state.getController().setAnimation(SIT);
                    return PlayState.CONTINUE;
                }
                case LOAF -> {
                    state.getController().setAnimation(LOAF);
                    return PlayState.CONTINUE;
                }
                case LIE -> {
                    state.getController().setAnimation(LIE);
                    return PlayState.CONTINUE;
                }
                default -> { }
            }
            // Only airborne out of water; a cat moving in water falls through to walk or run.
            if (!this.m_20096_() && !this.m_20069_()) {
                state.getController().setAnimation(JUMP);
                return PlayState.CONTINUE;
            }
            if (state.isMoving()) {
                // For example, a horizontal speed of 0.2 plays RUN and 0.1 plays WALK.
                state.getController().setAnimation(this.groundSpeed() > RUN_THRESHOLD ? RUN : WALK);
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));
        // Layer for one-shot actions and the occasional ear twitch, played over
        // the base controller above.
        controllers.add(new AnimationController<>(
                this,
                "action",
                3,
                this::actionPredicate
        ));
    }

    /** One-shot actions and the idle ear twitch, played on top of everything else. */
    private PlayState actionPredicate(AnimationState<RecyclerCatEntity> state) {
        // The base controller owns the cat while dying or flinching.
        if (this.m_21224_() || this.isFlinching()) return PlayState.STOP;
        // Each action maps to its own animation, and any action keeps this layer playing by
        // reaching the CONTINUE at the end.
        switch (this.getAction()) {
            case GROOM_PAW   -> state.getController().setAnimation(GROOM_PAW);
            case GROOM_FACE  -> state.getController().setAnimation(GROOM_FACE);
            case GROOM_FLANK -> state.getController().setAnimation(GROOM_FLANK);
            case PAW_PLAY    -> state.getController().setAnimation(PAW_PLAY);
            case POUNCE      -> state.getController().setAnimation(POUNCE);
            case KNEAD       -> state.getController().setAnimation(KNEAD);
            case STRETCH     -> state.getController().setAnimation(STRETCH);
            case RUB         -> state.getController().setAnimation(RUB);
            case MEOW        -> state.getController().setAnimation(MEOW);
            case HISS        -> state.getController().setAnimation(HISS);
            default -> {
                // With no action set, an ear twitch plays only for a standing, unsettled, awake
                // cat, on ticks whose count is a multiple of 97, such as tick 194 or 291.
                // Otherwise the layer stops.
                if (this.getRest() == Rest.NONE && !this.m_5803_() && !state.isMoving()
                        && this.f_19797_ % 97 == 0) {
                    state.getController().setAnimation(IDLE_EARS);
                    return PlayState.CONTINUE;
                }
                return PlayState.STOP;
            }
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        // Drives the animation clock from the entity's own tick counter, the same counter the
        // ear-twitch check reads.
        return ((Entity) entity).f_19797_;
    }

    /** Slightly individual pitch — each cat has a voice of its own. */
    public float voicePitch() {
        int h = this.m_20148_().hashCode();
        // The UUID hash gives 0..99, then -0.5..0.49 after the division and shift, then about
        // -0.13..0.127 after scaling. A remainder of 75 gives 0.065, so 1.065 for an adult and
        // 1.465 for a kitten.
        float id = (Math.floorMod(h, 100) / 100.0F - 0.5F) * 0.26F;
        // Kittens sound higher.
        float kitten = this.m_6162_() ? 0.4F : 0.0F;
        return 1.0F + id + kitten;
    }

    /** A fixed per-cat voice pitch instead of a random one. */
    @Override
    public float m_6100_() {
        // Returns the same fixed value as voicePitch, so sounds that use this pitch keep the cat's
        // own voice.
        return this.voicePitch();
    }

    // ── Sounds ────────────────────────────────────────────────────────────────
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // A sleeping or napping cat makes no ambient sound.
        if (this.m_5803_()) return null;
        // A tame cat uses the sound from taming and petting one time in four; otherwise it uses
        // the sound from a failed taming attempt.
        return this.m_21824_() && this.f_19796_.m_188503_(4) == 0
                ? SoundEvents.f_11792_ : SoundEvents.f_11785_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11791_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11787_;
    }

    // ── Death ─────────────────────────────────────────────────────────────────
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        // Drop any action so it does not play over the death.
        this.clearAction();
        // Zeroing the counter ends a flinch begun by the killing blow; the base controller checks
        // death before flinch anyway.
        this.hurtAnimTicks = 0;
    }

    @Override
    protected void m_6153_() {
        // The elapsed count comes back from MelnevoDeath.advance rather than being incremented
        // here.
        this.deathElapsed = MelnevoDeath.advance(this, this.deathElapsed);
        // Removal happens only on a server level; the client shows the held DEATH pose until the
        // server removes the cat.
        if (this.deathElapsed >= DEATH_TICKS && this.m_9236_() instanceof ServerLevel) {
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Plays a very quiet, high-pitched step sound.
        this.m_5496_(SoundEvents.f_12591_, 0.06F, 1.4F);
    }

    @Override
    protected float m_6121_() {
        return 0.5F;
    }

    @Override
    public int m_8100_() {
        return 240;
    }

    // ── Micro-behaviour goals ─────────────────────────────────────────────────

    /**
     * Settle into a held rest at a calm moment — a sit, a loaf, or a full sprawl —
     * then get up again. Never while ordered to sit, and never while the cat is
     * hurt, busy, riding or in water.
     */
    static class CatSettleGoal extends Goal {
        private final RecyclerCatEntity cat;
        private int timer;
        private int cooldown;
        /**
         * Set once the closing stretch has started, so the check for continuing tolerates the
         * STRETCH action that this goal set itself.
         */
        private boolean stretching;

        CatSettleGoal(RecyclerCatEntity cat) {
            this.cat = cat;
            // Shares MOVE with paw play, rub and kitten play, so none of them run at the same time
            // as a settle.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
            // A random first cooldown of 0..299 keeps cats spawned together from settling in step.
            this.cooldown = cat.m_217043_().m_188503_(300);
        }

        @Override
        public boolean m_8036_() {
            // Counts down once per check, not per tick.
            if (this.cooldown-- > 0) return false;
            if (!this.cat.m_20096_() || this.cat.m_20069_() || this.cat.m_21827_()
                    || this.cat.m_5803_()) return false;
            if (this.cat.m_21188_() != null) return false;
            if (this.cat.getAction() != Action.NONE) return false;
            // Not while riding or being ridden.
            if (this.cat.m_20160_() || this.cat.m_20159_()) return false;
            // Settling is likelier next to resting family.
            boolean company = false;
            for (RecyclerCatEntity other : this.cat.nearbyFamily()) {
                double dsq = this.cat.m_20280_(other);
                // 0.85 squared is 0.7225. Any nearby cat closer than that blocks the settle,
                // family or not.
                if (dsq < REST_CLEARANCE * REST_CLEARANCE) return false;      // never settle inside another cat
                // Company means a resting family cat within 5 blocks (25 squared).
                if (other.getRest() != Rest.NONE && dsq < 25.0D && this.cat.isFamily(other)) company = true;
            }
            // Once the cooldown has passed, the chance per check is 1 in 70 with company and 1 in
            // 260 without.
            return this.cat.m_217043_().m_188503_(company ? 70 : 260) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Any action other than this goal's own stretch ends the settle. A groom that starts
            // while the cat is settled therefore stands it up.
            return this.timer > 0 && !this.cat.m_21827_() && this.cat.m_21188_() == null
                    && (this.stretching || this.cat.getAction() == Action.NONE);
        }

        @Override
        public void m_8056_() {
            // Stops the navigator so the cat settles where it stands.
            this.cat.m_21573_().m_26573_();
            Rest[] shapes = { Rest.SIT, Rest.LOAF, Rest.LIE };
            this.cat.setRest(shapes[this.cat.m_217043_().m_188503_(shapes.length)]);
            // Rests for 120 to 799 ticks.
            this.timer = 120 + this.cat.m_217043_().m_188503_(680);
            this.stretching = false;
        }

        @Override
        public void m_8037_() {
            this.timer--;
            // Near the end of a loaf or lie the cat stretches before getting up;
            // a sit just ends.
            if (this.timer == 26 && !this.stretching && this.cat.getRest() != Rest.SIT) {
                this.stretching = true;
                this.cat.setAction(Action.STRETCH, 26);
            }
        }

        @Override
        public void m_8041_() {
            // Runs on every exit, including a hit or a sit order, so the rest shape is cleared
            // whatever ended it.
            this.cat.setRest(Rest.NONE);
            this.stretching = false;
            // The next settle waits 240 to 839 checks.
            this.cooldown = 240 + this.cat.m_217043_().m_188503_(600);
        }
    }

    /**
     * Grooms while standing still: one to three passes of paw, then face, then
     * flank.
     */
    static class CatGroomGoal extends Goal {
        /** The passes a grooming cat makes, in order: paw, then face, then flank. */
        private static final Action[] SEQUENCE = { Action.GROOM_PAW, Action.GROOM_FACE, Action.GROOM_FLANK };

        private final RecyclerCatEntity cat;
        /**
         * The index into SEQUENCE; -1 before the first pass starts.
         */
        private int stage;
        private int stageTimer;
        private int stages;
        private int cooldown;

        CatGroomGoal(RecyclerCatEntity cat) {
            this.cat = cat;
            // Takes only LOOK, so it does not block the movement goals; the stillness checks keep
            // it for a standing cat.
            this.m_7021_(EnumSet.of(Flag.LOOK));
            this.cooldown = cat.m_217043_().m_188503_(1400);
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            if (!this.cat.canStartIdleAction()) return false;
            // Requires a horizontal speed below 0.01, a true m_26571_ from the navigator, and a 1
            // in 120 roll.
            return this.cat.groundSpeed() < STILL_THRESHOLD
                    && this.cat.m_21573_().m_26571_()
                    && this.cat.m_217043_().m_188503_(120) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Also ends if the cat is hurt, falls asleep or enters water.
            return this.stage < this.stages && this.cat.m_21188_() == null
                    && !this.cat.m_5803_() && !this.cat.m_20069_();
        }

        @Override
        public void m_8056_() {
            // 1-2 passes is a tidying; 3 is the whole routine.
            int roll = this.cat.m_217043_().m_188503_(6);
            // The roll is 0..5: 0-1 gives one pass (2 in 6), 2-4 gives two (3 in 6), and 5 gives
            // all three (1 in 6).
            this.stages = roll < 2 ? 1 : roll < 5 ? 2 : 3;
            // With stage at -1 and the timer at 0, the first tick's decrement lands at -1, so the
            // paw pass starts at once.
            this.stage = -1;
            this.stageTimer = 0;
        }

        @Override
        public void m_8037_() {
            if (--this.stageTimer > 0) return;
            this.stage++;
            // Past the last stage the tick does nothing, and the continue check then fails.
            if (this.stage >= this.stages) return;
            Action part = SEQUENCE[this.stage];
            // Each pass has its own duration.
            this.stageTimer = switch (part) {
                // Paw runs for 50 to 89 ticks, face for 36 to 59, and flank for 44 to 73.
                case GROOM_PAW -> 50 + this.cat.m_217043_().m_188503_(40);
                case GROOM_FACE -> 36 + this.cat.m_217043_().m_188503_(24);
                default -> 44 + this.cat.m_217043_().m_188503_(30);
            };
            // A little padding so the action outlasts the stage timer.
            this.cat.setAction(part, this.stageTimer + 2);
        }

        @Override
        public void m_8041_() {
            // Clears the last groom action early if the goal ended before it ran out.
            this.cat.clearAction();
            this.stage = 0;
            this.stages = 0;
            this.cooldown = SOCIAL_COOLDOWN_MIN + this.cat.m_217043_().m_188503_(SOCIAL_COOLDOWN_MAX - SOCIAL_COOLDOWN_MIN);
        }
    }

    /**
     * Watches a family cat, its owner or a dropped item and swats at it with a paw,
     * sometimes pouncing instead.
     */
    static class CatPawPlayGoal extends Goal {
        private final RecyclerCatEntity cat;
        /**
         * Can be a family cat, the owner or a dropped item entity.
         */
        @Nullable private Entity subject;
        private int timer;
        private int cooldown;
        private int nextSwat;

        CatPawPlayGoal(RecyclerCatEntity cat) {
            this.cat = cat;
            this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
            this.cooldown = cat.m_217043_().m_188503_(1400);
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            if (!this.cat.canStartIdleAction()) return false;
            // Not while ordered to sit.
            if (this.cat.m_21827_()) return false;

            this.subject = null;
            // Takes the first family cat within 3 blocks (9 squared), in list order.
            for (RecyclerCatEntity other : this.cat.nearbyFamily()) {
                if (this.cat.m_20280_(other) <= 9.0D && this.cat.isFamily(other)) {
                    this.subject = other;
                    break;
                }
            }
            // Falls back to a tame cat's owner within 3 blocks, then to a random item within a box
            // grown by 3 blocks.
            if (this.subject == null && this.cat.m_21824_()) {
                LivingEntity owner = this.cat.m_269323_();
                if (owner != null && this.cat.m_20280_(owner) <= 9.0D) this.subject = owner;
            }
            if (this.subject == null) {
                List<ItemEntity> drops = this.cat.m_9236_().m_45976_(ItemEntity.class,
                        this.cat.m_20191_().m_82400_(3.0));
                if (!drops.isEmpty()) this.subject = drops.get(this.cat.m_217043_().m_188503_(drops.size()));
            }
            // Kittens start playing far more readily than grown cats.
            int odds = this.cat.m_6162_() ? 40 : 160;
            return this.subject != null && this.cat.m_217043_().m_188503_(odds) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Play lasts while the subject is alive and within 6 blocks (36 squared), with no
            // attacker and no sit order.
            return this.timer > 0 && this.subject != null && this.subject.m_6084_()
                    && this.cat.m_20280_(this.subject) <= 36.0D
                    && this.cat.m_21188_() == null && !this.cat.m_21827_();
        }

        @Override
        public void m_8056_() {
            // Kittens play in shorter bursts.
            this.timer = this.cat.m_6162_() ? 40 + this.cat.m_217043_().m_188503_(40)
                    : 60 + this.cat.m_217043_().m_188503_(60);
            // Zero, so the first tick acts at once.
            this.nextSwat = 0;
        }

        @Override
        public void m_8037_() {
            this.timer--;
            Entity target = this.subject;
            if (target == null) return;
            this.cat.m_21563_().m_24960_(target, 30.0F, 30.0F);

            if (--this.nextSwat > 0) return;
            // The next swat comes 22 to 45 ticks later.
            this.nextSwat = 22 + this.cat.m_217043_().m_188503_(24);

            double dsq = this.cat.m_20280_(target);
            // Beyond 1.5 blocks the cat only paths closer at speed 0.85, and tries again after the
            // new delay.
            if (dsq > 1.5D * 1.5D) {
                // Close in until a paw can actually reach it.
                this.cat.m_21573_().m_5624_(target, 0.85D);
                return;
            }
            this.cat.m_21573_().m_26573_();

            // One swing in four, when on the ground, is a pounce: the flat direction to the target
            // scaled to 0.26, plus 0.34 of upward velocity.
            if (this.cat.m_217043_().m_188503_(4) == 0 && this.cat.m_20096_()) {
                // A small hop toward the target.
                this.cat.setAction(Action.POUNCE, 18);
                Vec3 toward = new Vec3(target.m_20185_() - this.cat.m_20185_(), 0.0D,
                        target.m_20189_() - this.cat.m_20189_()).m_82541_().m_82490_(0.26D);
                this.cat.m_20256_(this.cat.m_20184_().m_82520_(toward.f_82479_, 0.34D, toward.f_82481_));
            } else {
                // PAW_PLAY lasts four ticks past the next swat, so the loop carries on until that
                // swat replaces it. The sound pitch runs from 1.6 to 1.9.
                this.cat.setAction(Action.PAW_PLAY, this.nextSwat + 4);
                this.cat.m_5496_(SoundEvents.f_12591_, 0.3F, 1.6F + this.cat.m_217043_().m_188501_() * 0.3F);
            }
        }

        @Override
        public void m_8041_() {
            this.subject = null;
            this.timer = 0;
            this.cat.clearAction();
            // Stops any approach path left running from a swat cycle.
            this.cat.m_21573_().m_26573_();
            this.cooldown = SOCIAL_COOLDOWN_MIN + this.cat.m_217043_().m_188503_(SOCIAL_COOLDOWN_MAX - SOCIAL_COOLDOWN_MIN);
        }
    }

    /**
     * A tame cat walks up to its owner and rubs against their legs. Not while
     * ordered to sit or after being hurt.
     */
    static class CatRubGoal extends Goal {
        private final RecyclerCatEntity cat;
        @Nullable private LivingEntity owner;
        private int timer;
        private int cooldown;

        CatRubGoal(RecyclerCatEntity cat) {
            this.cat = cat;
            this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
            // A random first cooldown of 0..399.
            this.cooldown = cat.m_217043_().m_188503_(400);
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            if (!this.cat.m_21824_() || this.cat.m_21827_()) return false;
            if (!this.cat.canStartIdleAction()) return false;
            this.owner = this.cat.m_269323_();
            // Starts for a living owner within 4 blocks (16 squared), with a 1 in 90 chance per
            // check.
            return this.owner != null && this.owner.m_6084_()
                    && this.cat.m_20280_(this.owner) <= 16.0D
                    && this.cat.m_217043_().m_188503_(90) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Continues while the owner stays within 6 blocks and nothing has hurt the cat.
            return this.timer > 0 && this.owner != null && this.owner.m_6084_()
                    && this.cat.m_20280_(this.owner) <= 36.0D && this.cat.m_21188_() == null;
        }

        @Override
        public void m_8056_() {
            this.timer = 60 + this.cat.m_217043_().m_188503_(50);
            // The first RUB covers the whole goal plus four ticks, even while the cat is still
            // walking over.
            this.cat.setAction(Action.RUB, this.timer + 4);
            this.cat.m_5496_(SoundEvents.f_11792_, 0.6F, this.cat.voicePitch());
        }

        @Override
        public void m_8037_() {
            this.timer--;
            LivingEntity target = this.owner;
            if (target == null) return;
            this.cat.m_21563_().m_24960_(target, 30.0F, 30.0F);
            // Close the gap, then stay and rub.
            if (this.cat.m_20280_(target) > 2.0D) {
                this.cat.m_21573_().m_5624_(target, 0.9D);
            } else {
                this.cat.m_21573_().m_26573_();
                this.cat.setAction(Action.RUB, 20);
                // Sends particles when the remaining timer is a multiple of 20 and the level is a
                // ServerLevel: 2 particles, spread slightly around the cat's middle.
                if (this.timer % 20 == 0 && this.cat.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123748_, this.cat.m_20185_(),
                            this.cat.m_20186_() + 0.4D, this.cat.m_20189_(), 2, 0.25D, 0.2D, 0.25D, 0.0D);
                }
            }
        }

        @Override
        public void m_8041_() {
            this.owner = null;
            this.timer = 0;
            this.cat.clearAction();
            this.cat.m_21573_().m_26573_();
            // Waits 500 to 1399 checks before the next rub.
            this.cooldown = 500 + this.cat.m_217043_().m_188503_(900);
        }
    }

    /** Kittens circle and bounce around a nearby grown cat. */
    static class KittenPlayGoal extends Goal {
        private final RecyclerCatEntity kitten;
        @Nullable private RecyclerCatEntity parent;
        private int timer;
        private int cooldown;
        private int nextMove;
        /**
         * The direction of travel around the grown cat, +1 or -1, picked at each start.
         */
        private int spin = 1;

        KittenPlayGoal(RecyclerCatEntity kitten) {
            this.kitten = kitten;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            this.cooldown = kitten.m_217043_().m_188503_(200);
        }

        @Override
        public boolean m_8036_() {
            // Only for kittens, the same m_6162_ test that raises the voice pitch.
            if (!this.kitten.m_6162_()) return false;
            if (this.cooldown-- > 0) return false;
            if (this.kitten.m_5803_() || this.kitten.m_21827_()) return false;
            if (!this.kitten.m_20096_() || this.kitten.m_20069_()) return false;
            if (this.kitten.getAction() != Action.NONE) return false;

            this.parent = null;
            for (RecyclerCatEntity other : this.kitten.nearbyFamily()) {
                // The partner is the first grown cat within 8 blocks (64 squared). It need not be
                // family by isFamily, although kitten and adult always pass that test anyway.
                if (!other.m_6162_() && this.kitten.m_20280_(other) <= 64.0D) {
                    this.parent = other;
                    break;
                }
            }
            // Starts 1 time in 3 once a grown cat is found.
            return this.parent != null && this.kitten.m_217043_().m_188503_(3) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Continues while the grown cat lives within 12 blocks (144 squared) and the kitten
            // has not been ordered to sit.
            return this.timer > 0 && this.parent != null && this.parent.m_6084_()
                    && this.kitten.m_20280_(this.parent) <= 144.0D && !this.kitten.m_21827_();
        }

        @Override
        public void m_8056_() {
            // Plays for 70 to 179 ticks.
            this.timer = 70 + this.kitten.m_217043_().m_188503_(110);
            this.spin = this.kitten.m_217043_().m_188499_() ? 1 : -1;
            this.nextMove = 0;
        }

        @Override
        public void m_8037_() {
            this.timer--;
            RecyclerCatEntity mum = this.parent;
            if (mum == null) return;
            this.kitten.m_21563_().m_24960_(mum, 30.0F, 30.0F);

            if (--this.nextMove > 0) return;
            // Picks a new point every 14 to 31 ticks.
            this.nextMove = 14 + this.kitten.m_217043_().m_188503_(18);

            // Move to the next point on a ring of random radius around the grown cat.
            double angle = Math.atan2(this.kitten.m_20189_() - mum.m_20189_(),
                    this.kitten.m_20185_() - mum.m_20185_()) + this.spin * 1.1D;
            double radius = 1.35D + this.kitten.m_217043_().m_188500_() * 1.1D;
            // Navigates to that point at the grown cat's height, at speed 1.25.
            this.kitten.m_21573_().m_26519_(mum.m_20185_() + Math.cos(angle) * radius,
                    mum.m_20186_(),
                    mum.m_20189_() + Math.sin(angle) * radius, 1.25D);

            // The occasional bouncing pounce, only from the ground.
            if (this.kitten.m_20096_() && this.kitten.m_217043_().m_188503_(3) == 0) {
                // Adds 0.3 of upward velocity on top of the current motion for the hop.
                this.kitten.setAction(Action.POUNCE, 16);
                this.kitten.m_20256_(this.kitten.m_20184_().m_82520_(0.0D, 0.3D, 0.0D));
            }
        }

        @Override
        public void m_8041_() {
            this.parent = null;
            this.timer = 0;
            this.kitten.clearAction();
            this.kitten.m_21573_().m_26573_();
            // Waits 180 to 599 checks before the next play.
            this.cooldown = 180 + this.kitten.m_217043_().m_188503_(420);
        }
    }

    /** Hisses at whatever last hurt the cat while it is within ten blocks. */
    static class CatHissGoal extends Goal {
        private final RecyclerCatEntity cat;
        private int timer;
        private int cooldown;

        CatHissGoal(RecyclerCatEntity cat) {
            this.cat = cat;
            // No starting cooldown, so the first hit can draw a hiss at once.
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            LivingEntity threat = this.cat.m_21188_();
            // The threat must be alive and within 10 blocks (100 squared).
            return threat != null && threat.m_6084_() && this.cat.m_20280_(threat) <= 100.0D;
        }

        @Override
        public boolean m_8045_() {
            // Once started, the hiss ignores distance; only the timer or the attacker clearing
            // ends it.
            return this.timer > 0 && this.cat.m_21188_() != null;
        }

        @Override
        public void m_8056_() {
            // Hisses for 22 to 35 ticks. It also clears any rest or nap, since hissing outranks
            // settling.
            this.timer = 22 + this.cat.m_217043_().m_188503_(14);
            this.cat.setRest(Rest.NONE);
            this.cat.setNapping(false);
            // While the cat is flinching, the action layer is stopped, so the hiss shows after the
            // nine-tick flinch ends if the action is still running.
            this.cat.setAction(Action.HISS, this.timer + 4);
            this.cat.m_5496_(SoundEvents.f_11789_, 0.8F, this.cat.voicePitch());
        }

        @Override
        public void m_8037_() {
            this.timer--;
            LivingEntity threat = this.cat.m_21188_();
            // Keeps facing the attacker for as long as one is set.
            if (threat != null) this.cat.m_21563_().m_24960_(threat, 30.0F, 30.0F);
        }

        @Override
        public void m_8041_() {
            this.timer = 0;
            this.cat.clearAction();
            // Waits 60 to 139 checks before another hiss can start.
            this.cooldown = 60 + this.cat.m_217043_().m_188503_(80);
        }
    }
}
