/*
 * Defines a tameable corgi mob whose visible state lives in synced entity data (coat, collar
 * colour, nap, lie-down, wag and the current idle action), alongside timers kept only on the
 * server. An untamed corgi is tamed by feeding it five empty bottles of any material. A tamed
 * corgi that is not sitting periodically drops a random bottle while its owner is within 24
 * blocks, and it can be healed, bred, dyed and told to sit. Idle behaviour comes from nested goal
 * classes run by priority. These goals coordinate through the synced Action byte, the shared
 * wagTicks, attentionTicks and barkTicks counters, and a periodically refreshed list of nearby
 * corgis. The per-tick method turns those counters into the synced wag flag and times out actions,
 * so clients animate what the server decided.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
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
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Extends TamableAnimal, so ownership, sitting and breeding state come from the parent class;
 * everything here builds on top through overrides.
 */
public class RecyclerCorgiEntity extends TamableAnimal {

    /**
     * Taming progress: incremented only by the untamed-bottle branch of the interaction handler
     * and saved under BottlesFed; reaching BOTTLES_TO_TAME tames the corgi.
     */
    private int bottlesFed = 0;
    /**
     * Ticks until the next bottle fetch, drawn as 2400 plus 0–3599, so 2400–5999. f_19796_ is
     * inherited, so it already exists when this initializer runs after the super constructor.
     * Saved under FetchCooldown.
     */
    private int fetchCooldown = FETCH_MIN_TICKS + f_19796_.m_188503_(FETCH_MAX_TICKS - FETCH_MIN_TICKS);

    // Transient behaviour timers — not persisted.
    public int barkTicks = 0;
    /**
     * Written by this corgi's goals and also by other corgis' goals (grooming, paw play) to make
     * this one wag; the tick method mirrors it into the synced wag flag.
     */
    public int wagTicks = 0;
    /**
     * Set by the look-at goals for the length of their stare; while above zero it also raises the
     * wag flag, and the tick method counts it down.
     */
    public int attentionTicks = 0;
    private int lyingDownTicks = 0;
    /**
     * Pause after an idle lie-down: set to LIE_COOLDOWN_MAX when LieDownIdleGoal stops and counted
     * down in the AI step. LieDownIdleGoal will not start while it is above zero.
     */
    private int lyingCooldown = 0;

    // Bottles of any material count towards taming.
    private static final int BOTTLES_TO_TAME = 5;
    private static final int FETCH_MIN_TICKS = 2400;    // every 2–5 min brings a bottle of a random material
    private static final int FETCH_MAX_TICKS = 6000;
    private static final int BARK_CHANCE = 320;         // 1-in-N chance per check that a bark run starts
    private static final int LIE_COOLDOWN_MAX = 700;    // pause after an idle lie-down

    // Idle lie-downs need at least this distance to every other corgi.
    private static final double REST_CLEARANCE = 1.35;

    // Shared cooldown range for the social goals so idle moments space out.
    private static final int SOCIAL_COOLDOWN_MIN = 300;
    private static final int SOCIAL_COOLDOWN_MAX = 1000;

    // Idle lie-down length (~5–15 s)
    private static final int LIE_DURATION_MIN = 100;
    private static final int LIE_DURATION_MAX = 300;
    /**
     * Amount the search box is inflated on every side, so the search area is a box, not a sphere,
     * and its corners reach beyond 6.
     */
    private static final double ITEM_LOOK_RADIUS = 6.0;
    private static final double SOUND_LOOK_RADIUS = 8.0;
    /**
     * The actual rescan gap is 40 plus a random 0–39 calls of nearbyFamily.
     */
    private static final int FAMILY_SCAN_PERIOD = 40;   // family is near or far for seconds, not ticks
    private static final double FAMILY_SCAN_RADIUS = 8.0;
    /**
     * Result of the last scan in nearbyFamily: every living corgi in range, kin or not. It is
     * reused until the next rescan.
     */
    private List<RecyclerCorgiEntity> familyCache = Collections.emptyList();
    /**
     * Starts at zero, so the first nearbyFamily call scans straight away.
     */
    private int familyScanCooldown = 0;
    /**
     * Remaining spar ticks; while above zero the AI step hands each tick to sparStep first.
     */
    private int sparTicks;
    /**
     * Set together with sparTicks by startSpar and cleared by stopSpar.
     */
    @Nullable private RecyclerCorgiEntity sparOpponent;

    public RecyclerCorgiEntity(EntityType<? extends RecyclerCorgiEntity> type, Level level) {
        super(type, level);
        // Never path through water and keep away from its edges.
        m_21441_(BlockPathTypes.WATER, -1.0F);
        // A positive malus keeps water-edge cells usable but costly, unlike open water, which is
        // ruled out entirely.
        m_21441_(BlockPathTypes.WATER_BORDER, 16.0F);
    }

    /**
     * Starts from the base animal attribute set and overrides two values, 16.0 and 0.3;
     * battlePower reads the second attribute as speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.3);
    }

    /**
     * Registers goals by priority. A lower number wins when two goals share a flag, and goals that
     * declare no flags (SniffGoal, BarkGoal) can run alongside the rest. Several priorities are
     * shared (2, 5, 6, 7, 8), and goals of equal priority do not interrupt each other.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SitWhenOrderedToGoal(this));
        // Priority 1 puts the night nap ahead of sitting, panic and following; it claims MOVE,
        // JUMP and LOOK, so it outranks those goals.
        this.f_21345_.m_25352_(1, new SleepAtNightGoal(this));
        this.f_21345_.m_25352_(2, new PanicGoal(this, 1.4));
        this.f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.15, 10.0F, 2.0F, false));
        // Tempts with three specific bottle items, whereas m_6898_ below accepts any
        // EmptyBottleItem.
        this.f_21345_.m_25352_(5, new TemptGoal(this, 1.15,
                Ingredient.m_43929_(
                        ModItems.EMPTY_BOTTLE.get(),
                        ModItems.EMPTY_BOTTLE_ALUMINIUM.get(),
                        ModItems.EMPTY_BOTTLE_PLASTIC.get()),
                false));
        // Idle random acts
        this.f_21345_.m_25352_(6, new SniffGoal(this));
        this.f_21345_.m_25352_(7, new SitOnBenchGoal(this));
        this.f_21345_.m_25352_(7, new PuppyPlayGoal(this));   // only puppies with a grown corgi in range
        this.f_21345_.m_25352_(8, new PawPlayGoal(this));
        this.f_21345_.m_25352_(8, new GroomGoal(this));
        this.f_21345_.m_25352_(8, new PlayInGrassGoal(this));
        this.f_21345_.m_25352_(9, new LieDownIdleGoal(this));
        this.f_21345_.m_25352_(10, new BarkGoal(this));
        this.f_21345_.m_25352_(11, new LookAtDroppedItemGoal(this));
        this.f_21345_.m_25352_(12, new LookAtSoundGoal(this));
        this.f_21345_.m_25352_(5, new BreedGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new FollowParentGoal(this, 1.1));
        this.f_21345_.m_25352_(13, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(14, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(15, new RandomLookAroundGoal(this));
        // Lowest priority: never competes with anything else
        this.f_21345_.m_25352_(16, new ApproachPlayerGoal(this));
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_41720_() instanceof EmptyBottleItem;
    }

    /**
     * Items used by the tamed branch of the interaction handler to heal or start breeding; six
     * fixed item types, checked one after another.
     */
    public boolean isBreedingFood(ItemStack itemStack) {
        return itemStack.m_150930_(Items.f_42579_)
                || itemStack.m_150930_(Items.f_42580_)
                || itemStack.m_150930_(Items.f_42581_)
                || itemStack.m_150930_(Items.f_42582_)
                || itemStack.m_150930_(Items.f_42658_)
                || itemStack.m_150930_(Items.f_42659_);
    }

    /**
     * Reads the synced flag, so it is valid on both sides; LieDownIdleGoal and SitOnBenchGoal set
     * it.
     */
    public boolean isLyingDown() { return this.f_19804_.m_135370_(DATA_LYING_DOWN); }

    public void setLyingDown(boolean lying) {
        // Only the server writes the flag; calls on the client do nothing and the value arrives
        // through sync.
        if (!this.m_9236_().f_46443_) this.f_19804_.m_135381_(DATA_LYING_DOWN, lying);
    }

    /**
     * ROLL_GRASS is set only by PlayInGrassGoal.
     */
    public boolean isPlayingInGrass() { return getAction() == Action.ROLL_GRASS; }

    /** True while the synced tail-wag flag is set — the model reads this for the wag. */
    public boolean isWagging() { return this.f_19804_.m_135370_(DATA_WAGGING); }

    /**
     * Handles a player using a held stack on the corgi. Checks run in a fixed order: bottle
     * feeding while untamed, healing or breeding while tamed, dyeing by the owner, then an owner
     * with an empty hand toggling sit. Anything else falls through to the parent class.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        // On the client nothing changes; it only answers CONSUME or PASS so the click is
        // predicted, and the server's branches below decide what actually happens.
        if (this.m_9236_().f_46443_) {
            // Client-side prediction of whether the server will handle the click
            boolean willHandle = m_21830_(player)
                    || (this.m_21824_() && true)
                    || (held.m_41720_() instanceof EmptyBottleItem && !this.m_21824_());
            return willHandle ? InteractionResult.CONSUME : InteractionResult.PASS;
        }

        // Only untamed corgis take bottles; once tamed this branch is skipped, so bottlesFed stops
        // growing.
        if (!this.m_21824_() && held.m_41720_() instanceof EmptyBottleItem) {
            // The stack shrinks by one unless the player's f_35937_ ability flag is set; the same
            // guard appears before every consumption below.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            this.bottlesFed++;
            // Excited bark
            this.bark(BarkKind.EXCITED);

            if (this.m_9236_() instanceof ServerLevel sl)
                sl.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 4, 0.3, 0.3, 0.3, 0.0);

            // Worked example: the fifth bottle makes bottlesFed 5, which meets BOTTLES_TO_TAME;
            // bottles one to four send the other event byte instead.
            if (this.bottlesFed >= BOTTLES_TO_TAME) {
                this.m_21828_(player);
                this.m_21839_(false);    // stands on adoption
                // Stops any current path so the newly tamed corgi does not keep walking toward an
                // old target.
                this.f_21344_.m_26573_();
                this.m_9236_().m_7605_(this, (byte) 7);   // taming success effect
                // The advancement criterion is fired only for server players.
                if (player instanceof ServerPlayer sp) MelnevoCriteria.fire(sp, "tame_corgi");
            } else {
                this.m_9236_().m_7605_(this, (byte) 6);   // not tamed yet effect
            }
            return InteractionResult.SUCCESS;
        }

        // Tamed: food heals when hurt, otherwise starts breeding
        if (this.m_21824_() && this.isBreedingFood(held)) {
            if (this.m_21223_() < this.m_21233_()) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.m_5634_(4.0F);
                this.bark(BarkKind.EXCITED);
                this.wagTicks = 60;
                return InteractionResult.SUCCESS;
            }
            // Only an adult that m_5957_ allows takes the food. A healthy corgi that can't breed
            // keeps the stack untouched and falls through to the later checks.
            if (!this.m_6162_() && this.m_5957_()) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.m_27595_(player);
                return InteractionResult.SUCCESS;
            }
        }

        // Tamed: the owner can dye the collar
        if (this.m_21824_() && held.m_41720_() instanceof DyeItem dye) {
            if (!this.m_21830_(player)) return InteractionResult.PASS;
            DyeColor colour = dye.m_41089_();
            if (colour == this.getCollarColor()) return InteractionResult.PASS;
            this.setCollarColor(colour);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            this.wagTicks = 40;
            return InteractionResult.SUCCESS;
        }

        // Owner hand-pet: empty hand toggles sit
        if (this.m_21830_(player) && held.m_41619_()) {
            this.m_21839_(!this.m_21827_());
            this.f_20899_ = false;
            this.f_21344_.m_26573_();
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    /** Server-side ticks left in the current action. */
    private int actionTimer = 0;
    private int actionTicks = 0; // time spent in the current action, counted on BOTH sides (the animator reads it)

    /**
     * Runs every tick on both sides. It advances actionTicks, and on the server it expires the
     * current action and refreshes the synced wag flag.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.actionTicks++;

        // Action timeout (server authority; clients learn of NONE through the synced byte)
        if (!this.m_9236_().f_46443_ && this.getAction() != Action.NONE && --this.actionTimer <= 0) this.clearAction();

        // Mirror the wagTicks/attentionTicks windows into the synced wag flag on the server;
        // the timers themselves aren't synced, the flag is.
        if (this.barkTicks > 0) this.barkTicks--;
        if (this.attentionTicks > 0) this.attentionTicks--;
        // Wag is on while either window is open. wagTicks is read before its decrement below, so
        // wagTicks = 60 keeps the flag up for 60 ticks. attentionTicks is decremented first, so
        // attentionTicks = 40 covers 39 ticks.
        if (!this.m_9236_().f_46443_) {
            boolean wag = this.wagTicks > 0 || this.attentionTicks > 0;
            // Writes only when the value differs, so the flag is sent only when it flips.
            if (wag != this.f_19804_.m_135370_(DATA_WAGGING)) this.f_19804_.m_135381_(DATA_WAGGING, wag);
        }
        if (this.wagTicks > 0) this.wagTicks--;
    }

    /**
     * Per-tick AI step: lying cooldown first, then sparring, then the periodic bottle fetch for
     * tamed corgis that are standing.
     */
    @Override
    public void m_8024_() {
        super.m_8024_();
        if (this.lyingCooldown > 0) this.lyingCooldown--;

        // While a spar is on, it takes over this tick
        if (this.sparTicks > 0 && sparStep()) return;

        // Untamed or sitting corgis skip fetching, and their fetchCooldown stays frozen meanwhile.
        if (!this.m_21824_() || this.m_21827_()) return;

        if (this.fetchCooldown > 0) { this.fetchCooldown--; return; }
        // The cooldown is redrawn before the owner checks, so a missing or distant owner costs a
        // whole new 2400–5999 tick wait rather than a retry next tick.
        this.fetchCooldown = FETCH_MIN_TICKS + f_19796_.m_188503_(FETCH_MAX_TICKS - FETCH_MIN_TICKS);

        LivingEntity rawOwner = this.m_269323_();
        if (!(rawOwner instanceof Player owner)) return;
        // 24 blocks, compared squared like every distance check in this class.
        if (this.m_20280_(owner) > 24.0 * 24.0) return; // out of range — wait for the player

        // Picks uniformly among all Material constants and drops that material's empty bottle at
        // the corgi, with a sound and particles.
        Material[] mats = Material.values();
        Material picked = mats[f_19796_.m_188503_(mats.length)];
        ItemStack bottle = new ItemStack(ModItems.emptyBottle(picked).get());
        this.m_5496_(SoundEvents.f_11951_, 1.0F, 1.2F);
        this.m_19983_(bottle);
        if (this.m_9236_() instanceof ServerLevel sl)
            sl.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 6, 0.3, 0.3, 0.3, 0.0);
    }

    // ── Sparring ─────────────────────────────────────────────────────────────

    /** Start a spar against another corgi for the given number of ticks. */
    public void startSpar(RecyclerCorgiEntity opponent, int ticks) {
        // Also stands the corgi up and ends any nap; calling it again just replaces the opponent
        // and the length.
        this.sparOpponent = opponent;
        this.sparTicks = ticks;
        this.m_21839_(false);
        this.setNapping(false);
        this.bark(BarkKind.EXCITED);
    }

    /**
     * False once time runs out or the opponent is dead, even while sparOpponent is still set.
     */
    public boolean isSparring() {
        return this.sparTicks > 0 && this.sparOpponent != null && this.sparOpponent.m_6084_();
    }

    public void stopSpar() {
        this.sparTicks = 0;
        this.sparOpponent = null;
    }

    /**
     * Spar strength: health and speed, plus a coat bonus, minus a puppy penalty, plus random jitter.
     */
    public int battlePower() {
        // Worked example: a full-health adult tricolour at 16 health and speed 0.3 scores 32 + 12
        // + 6 = 50, then the 0–11 jitter gives 50–61; a puppy with the same values scores 42–53.
        int value = (int) (this.m_21223_() * 2.0f);
        value += (int) (this.m_21133_(Attributes.f_22279_) * 40.0);
        // The switch expression covers all three coats, so adding a Coat constant requires a new
        // case here.
        value += switch (getCoat()) {
            case TRICOLOUR -> 6;
            case SABLE_WHITE -> 3;
            case RED_WHITE -> 0;
        };
        if (this.m_6162_()) value -= 8;                 // puppies fight at a deficit
        return value + f_19796_.m_188503_(12);          // jitter so not every fight is decided
    }

    /**
     * One tick of a spar: close in on the opponent, hop and bark now and then.
     * @return true while the spar continues; false once it has ended.
     */
    private boolean sparStep() {
        // Counts down first. When it reaches zero this call still returns true, and the next AI
        // step sees zero and skips sparring.
        this.sparTicks--;
        RecyclerCorgiEntity foe = this.sparOpponent;
        // A missing opponent, a dead one or one more than 20 blocks away ends the spar and returns
        // false, so the rest of that AI step still runs.
        if (foe == null || !foe.m_6084_() || this.m_20280_(foe) > 20.0 * 20.0) {
            this.stopSpar();
            return false;
        }
        this.m_21563_().m_24960_(foe, 30.0F, 30.0F);
        double gap = this.m_20280_(foe);
        // Beyond 1.5 blocks it paths to the foe at speed 1.15; within that, a grounded corgi hops
        // on 1 tick in 8.
        if (gap > 1.5 * 1.5) this.m_21573_().m_5624_(foe, 1.15);       // close in
        else if (this.m_20096_() && f_19796_.m_188503_(8) == 0) this.m_20256_(this.m_20184_().m_82520_(0, 0.32, 0)); // hop
        // About one EXCITED bark per 14 ticks on average.
        if (f_19796_.m_188503_(14) == 0) this.bark(BarkKind.EXCITED);
        return true;
    }

    // ── Breeding ──────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        RecyclerCorgiEntity child = ModEntities.RECYCLER_CORGI.get().m_20615_(level);
        // A null from the entity type yields no offspring.
        if (child == null) return null;
        // Tricolour is recessive
        Coat mine = this.getCoat();
        // A partner that is not a corgi counts as having this parent's coat, so inheritCoat then
        // always returns that same coat.
        Coat theirs = otherParent instanceof RecyclerCorgiEntity corgi ? corgi.getCoat() : mine;
        child.setCoat(inheritCoat(mine, theirs));
        UUID owner = this.m_21805_();
        if (owner != null) {
            child.m_21816_(owner);
            child.m_7105_(true);
            child.setCollarColor(this.getCollarColor());   // the pup wears its parent's collar colour
        }
        return child;
    }

    /**
     * Tricolour acts as recessive. Two tricolour parents always give tricolour. With one tricolour
     * parent the pup is tricolour 1 time in 3 and otherwise takes the other coat, e.g. TRICOLOUR ×
     * SABLE_WHITE gives SABLE_WHITE two-thirds of the time. Without tricolour, either parent's
     * coat is chosen at even odds.
     */
    private Coat inheritCoat(Coat first, Coat second) {
        if (first == Coat.TRICOLOUR && second == Coat.TRICOLOUR) return Coat.TRICOLOUR;
        if (first == Coat.TRICOLOUR || second == Coat.TRICOLOUR) {
            Coat dominant = first == Coat.TRICOLOUR ? second : first;
            return f_19796_.m_188503_(3) == 0 ? Coat.TRICOLOUR : dominant;
        }
        return f_19796_.m_188499_() ? first : second;
    }

    // ── Combat ────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // The owner can't hurt their own corgi.
        if (attacker instanceof Player p && this.m_21830_(p)) return false;
        return super.m_6469_(source, amount);
    }

    // ── Coat colour ───────────────────────────────────────────────────────────

    public enum Coat {
        RED_WHITE("red_white"),
        SABLE_WHITE("sable_white"),
        TRICOLOUR("tricolour");

        private final String id;

        Coat(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Wraps any int into range, so a bad stored value still gives a coat: 4 becomes
         * SABLE_WHITE and -1 becomes TRICOLOUR.
         */
        public static Coat byId(int id) {
            Coat[] values = values();
            return values[Math.floorMod(id, values.length)];
        }
    }

    /**
     * Each synced key needs a default registered in m_8097_ before it is read or written.
     */
    private static final EntityDataAccessor<Integer> DATA_COAT =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_NAPPING =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_LYING_DOWN =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_WAGGING =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds the Action ordinal as a byte.
     */
    private static final EntityDataAccessor<Byte> DATA_ACTION =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135027_);

    /** Mutually-exclusive idle actions — set by the server, animated by clients. */
    public enum Action {
        NONE, SNIFF, GROOM_SELF, GROOM_OTHER, PAW_PLAY, ROLL_GRASS;
        private static final Action[] BY_ID = values();
        /**
         * Bytes outside the range map to NONE instead of throwing.
         */
        static Action byId(int id) { return id >= 0 && id < BY_ID.length ? BY_ID[id] : NONE; }
    }

    public Action getAction() { return Action.byId(this.f_19804_.m_135370_(DATA_ACTION)); }

    /** Server-only: sets the action and how many ticks it lasts. */
    public void setAction(Action action, int ticks) {
        if (this.m_9236_().f_46443_) return;
        // The timer is renewed even when the action is unchanged, so repeating the same action
        // extends it without resetting actionTicks.
        this.actionTimer = ticks;
        if (this.getAction() != action) {
            this.f_19804_.m_135381_(DATA_ACTION, (byte) action.ordinal());
            this.actionTicks = 0;   // fresh action starts at tick 0
        }
    }

    /**
     * NONE with zero ticks; the tick method then skips the timeout check because the action is
     * already NONE.
     */
    public void clearAction() { this.setAction(Action.NONE, 0); }

    /** Ticks since the current action began. */
    public int getActionTicks() { return this.actionTicks; }

    /** Other corgis nearby, rescanned every few seconds (server only). */
    private List<RecyclerCorgiEntity> nearbyFamily() {
        // Clients get an empty list, so the family checks in goals find nobody there.
        if (this.m_9236_().f_46443_) return Collections.emptyList();
        // Post-decrement: a zero counter scans now and then waits 40–79 calls. The counter drops
        // per call, not per tick, so several goals asking in one tick shorten the real interval.
        if (this.familyScanCooldown-- <= 0) {
            this.familyScanCooldown = FAMILY_SCAN_PERIOD + f_19796_.m_188503_(FAMILY_SCAN_PERIOD);
            this.familyCache = this.m_9236_().m_6443_(RecyclerCorgiEntity.class,
                    this.m_20191_().m_82400_(FAMILY_SCAN_RADIUS),
                    other -> other != this && other.m_6084_());
        }
        return this.familyCache;
    }

    /** Family: a puppy and a grown corgi, or two corgis with the same owner. */
    private boolean isFamily(RecyclerCorgiEntity other) {
        // Any puppy–adult pair counts, whatever their owners. Two same-age corgis count only when
        // both share a non-null owner id, so two untamed adults never do.
        if (this.m_6162_() != other.m_6162_()) return true;
        UUID mine = this.m_21805_();
        return mine != null && mine.equals(other.m_21805_());
    }

    /**
     * Shared entry check for the social goals that set an action: on the ground, not sleeping or
     * napping, not in water, m_21188_ null and no current action.
     */
    private boolean canStartIdleAction() {
        return this.m_20096_() && !this.m_5803_() && !this.m_20069_()
                && this.m_21188_() == null && this.getAction() == Action.NONE;
    }

    /** A synced action change restarts the action tick count on clients too. */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_ACTION.equals(key)) this.actionTicks = 0;
    }

    /** Collar colour as a dye id. */
    private static final EntityDataAccessor<Integer> DATA_COLLAR =
            SynchedEntityData.m_135353_(RecyclerCorgiEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Converts the stored id back to a DyeColor through the library lookup.
     */
    public DyeColor getCollarColor() {
        return DyeColor.m_41053_(this.f_19804_.m_135370_(DATA_COLLAR));
    }

    /**
     * Unlike setLyingDown there is no side check; its callers in this class are the server branch
     * of interaction, breeding and NBT loading.
     */
    public void setCollarColor(DyeColor colour) {
        this.f_19804_.m_135381_(DATA_COLLAR, colour.m_41060_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_COAT, 0);
        this.f_19804_.m_135372_(DATA_NAPPING, false);
        this.f_19804_.m_135372_(DATA_LYING_DOWN, false);
        this.f_19804_.m_135372_(DATA_WAGGING, false);
        this.f_19804_.m_135372_(DATA_ACTION, (byte) 0);
        this.f_19804_.m_135372_(DATA_COLLAR, DyeColor.RED.m_41060_());
    }

    // A nap counts as sleeping.
    @Override
    public boolean m_5803_() {
        // Because the nap flag feeds this check, every goal that tests m_5803_ also backs off
        // during a night nap.
        return this.f_19804_.m_135370_(DATA_NAPPING) || super.m_5803_();
    }

    public void setNapping(boolean napping) {
        this.f_19804_.m_135381_(DATA_NAPPING, napping);
    }

    public Coat getCoat() {
        return Coat.byId(this.f_19804_.m_135370_(DATA_COAT));
    }

    public void setCoat(Coat coat) {
        this.f_19804_.m_135381_(DATA_COAT, coat.ordinal());
    }

    // ── Spawning ──────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag tag) {
        // Most corgis are red-and-white, some sable, a few tricolour.
        int roll = this.f_19796_.m_188503_(100);
        // The roll runs 0–99. Below 55 gives red-and-white (55%), 55–84 sable (30%) and 85–99
        // tricolour (15%); e.g. a roll of 90 gives TRICOLOUR.
        this.setCoat(roll < 55 ? Coat.RED_WHITE : roll < 85 ? Coat.SABLE_WHITE : Coat.TRICOLOUR);
        return super.m_6518_(level, difficulty, reason, spawnData, tag);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        // Saves taming progress, the fetch countdown, the raw coat int and the collar id as a
        // byte. Actions, timers, naps and sparring are not saved, so they restart from defaults on
        // load.
        super.m_7380_(tag);
        tag.m_128405_("BottlesFed", this.bottlesFed);
        tag.m_128405_("FetchCooldown", this.fetchCooldown);
        tag.m_128405_("Coat", this.f_19804_.m_135370_(DATA_COAT));
        tag.m_128344_("CollarColor", (byte) this.getCollarColor().m_41060_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Read without a presence check; the other three keys keep their current values when
        // absent.
        this.bottlesFed = tag.m_128451_("BottlesFed");
        if (tag.m_128441_("FetchCooldown")) this.fetchCooldown = tag.m_128451_("FetchCooldown");
        // The raw int goes straight into the synced key, and getCoat wraps it into range when
        // read.
        if (tag.m_128441_("Coat")) this.f_19804_.m_135381_(DATA_COAT, tag.m_128451_("Coat"));
        if (tag.m_128441_("CollarColor")) this.setCollarColor(DyeColor.m_41053_(tag.m_128451_("CollarColor")));
    }

    // ── Voice ─────────────────────────────────────────────────────────────────

    /**
     * Per-corgi voice pitch: a shared high base, a small shift derived from the UUID,
     * and higher still for puppies.
     */
    public float voicePitch() {
        // The shift depends only on the UUID hash, so it stays the same across reloads. Worked
        // example: a hash with floorMod 100 of 73 gives (0.73 − 0.5) × 0.24 ≈ 0.055, so an adult
        // is about 1.475 and a puppy about 1.825. Adults span 1.30–1.54.
        int hash = this.m_20148_().hashCode();
        float identity = ((Math.floorMod(hash, 100) / 100.0F) - 0.5F) * 0.24F;
        float youth = this.m_6162_() ? 0.35F : 0.0F;
        return 1.42F + identity + youth;
    }

    /** Bark character per situation: a pitch shift and a volume. */
    public enum BarkKind {
        EXCITED(0.18F, 0.62F),   // greeting yip — higher and louder
        ALERT(0.05F, 0.55F),     // alert bark
        IDLE(-0.08F, 0.34F);     // soft and low

        final float pitchShift;
        final float volume;

        BarkKind(float pitchShift, float volume) {
            this.pitchShift = pitchShift;
            this.volume = volume;
        }
    }

    /** Bark: identity pitch + situation shift + tiny per-bark jitter. */
    public void bark(BarkKind kind) {
        // Jitter spans −0.06 to +0.06, and the sum is clamped to 0.5–2.0. The puppy above barking
        // EXCITED can reach 1.825 + 0.18 + 0.06 ≈ 2.065, which is cut to 2.0.
        float jitter = (this.f_19796_.m_188501_() - 0.5F) * 0.12F;
        this.m_5496_(SoundEvents.f_12617_, kind.volume,
                Mth.m_14036_(this.voicePitch() + kind.pitchShift + jitter, 0.5F, 2.0F));
    }

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12622_; }

    /**
     * The corgi's other sounds share the same per-corgi pitch, and bark adds its own shift on top.
     */
    @Override
    public float m_6100_() { return this.voicePitch(); }

    @Override
    protected SoundEvent m_7975_(DamageSource s) { return SoundEvents.f_12621_; }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12624_, 0.12F, 1.3F);
    }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12618_; }

    @Override
    protected float m_6121_() { return 0.5F; }

    // ── Social-life goals: idle-only, server-side, spaced by plain cooldowns ──

    /** A puppy circles and hops around a nearby grown corgi. */
    static class PuppyPlayGoal extends Goal {
        private final RecyclerCorgiEntity pup;
        @Nullable private RecyclerCorgiEntity parent;
        private int timer;
        private int cooldown;
        private int nextBurst;
        private int spin = 1;

        PuppyPlayGoal(RecyclerCorgiEntity pup) {
            this.pup = pup;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            // Random initial wait of 0–199 so corgis don't all try at the same moment.
            this.cooldown = pup.m_217043_().m_188503_(200);
        }

        @Override
        public boolean m_8036_() {
            // Adults leave before the cooldown decrements, so the countdown only progresses while
            // this corgi is a puppy.
            if (!this.pup.m_6162_()) return false;
            if (this.cooldown-- > 0) return false;
            if (this.pup.m_5803_() || this.pup.m_21827_()) return false;
            if (!this.pup.m_20096_() || this.pup.m_20069_()) return false;
            if (this.pup.getAction() != Action.NONE) return false;
            this.parent = null;
            // Takes the first adult within 8 blocks in scan order, not the nearest one; owners are
            // not compared here.
            for (RecyclerCorgiEntity other : this.pup.nearbyFamily()) {
                if (!other.m_6162_() && this.pup.m_20280_(other) <= 8.0 * 8.0) {
                    this.parent = other;
                    break;
                }
            }
            // Even with an adult in range, only 1 call in 4 starts play.
            return this.parent != null && this.pup.m_217043_().m_188503_(4) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Play ends when the timer lapses, the adult dies or is more than 12 blocks away, or
            // the pup is told to sit.
            return this.timer > 0 && this.parent != null && this.parent.m_6084_()
                    && this.pup.m_20280_(this.parent) <= 12.0 * 12.0 && !this.pup.m_21827_();
        }

        @Override
        public void m_8056_() {
            // 80–199 ticks; the wag window is raised to at least that length so the pup wags
            // throughout.
            this.timer = 80 + this.pup.m_217043_().m_188503_(120);
            this.spin = this.pup.m_217043_().m_188499_() ? 1 : -1;
            this.nextBurst = 0;
            this.pup.wagTicks = Math.max(this.pup.wagTicks, this.timer);
        }

        @Override
        public void m_8037_() {
            this.timer--;
            RecyclerCorgiEntity mum = this.parent;
            if (mum == null) return;
            this.pup.m_21563_().m_24960_(mum, 30.0F, 30.0F);
            // Between bursts only the look target updates; a new burst comes every 16–35 ticks.
            if (--this.nextBurst > 0) return;
            this.nextBurst = 16 + this.pup.m_217043_().m_188503_(20);
            // Run to the next point on a circle around the parent, in the chosen direction
            double angle = Math.atan2(this.pup.m_20189_() - mum.m_20189_(), this.pup.m_20185_() - mum.m_20185_()) + this.spin * 0.9;
            // The radius is about 1.95 plus up to 0.8, so 1.95–2.75 blocks.
            double radius = 1.9500000000000002 + this.pup.m_217043_().m_188500_() * 0.8;
            this.pup.m_21573_().m_26519_(mum.m_20185_() + Math.cos(angle) * radius, mum.m_20186_(),
                    mum.m_20189_() + Math.sin(angle) * radius, 1.2);
            // A grounded pup hops on 1 burst in 3.
            if (this.pup.m_20096_() && this.pup.m_217043_().m_188503_(3) == 0)
                this.pup.m_20256_(this.pup.m_20184_().m_82520_(0.0, 0.28, 0.0));
        }

        @Override
        public void m_8041_() {
            this.parent = null;
            this.pup.m_21573_().m_26573_();
            // 200–699 ticks before the next attempt.
            this.cooldown = 200 + this.pup.m_217043_().m_188503_(500);
        }
    }

    /** Grooming: a nearby family member if there is one (a puppy first), otherwise itself. */
    static class GroomGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private RecyclerCorgiEntity subject;
        private int timer;
        private int cooldown;

        GroomGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            // Claims only LOOK, so movement goals can still run during grooming.
            this.m_7021_(EnumSet.of(Flag.LOOK));
            this.cooldown = corgi.m_217043_().m_188503_(1000);   // random initial delay
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            if (!this.corgi.canStartIdleAction()) return false;
            RecyclerCorgiEntity nearest = null;
            for (RecyclerCorgiEntity other : this.corgi.nearbyFamily()) {
                // Kin must be within 2 blocks (4.0 squared). A grown corgi takes the first puppy
                // it finds; otherwise the first kin seen is kept.
                if (!this.corgi.isFamily(other) || this.corgi.m_20280_(other) > 4.0) continue;
                if (other.m_6162_() && !this.corgi.m_6162_()) { nearest = other; break; }   // a grown corgi grooms the pup first
                if (nearest == null) nearest = other;
            }
            this.subject = nearest;
            // With nobody near, a self-groom still starts 1 time in 3, with subject left null.
            return nearest != null || this.corgi.m_217043_().m_188503_(3) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Ends at timer expiry or once asleep; otherwise it always continues.
            if (this.timer <= 0 || this.corgi.m_5803_()) return false;
            // If the kin dies or drifts beyond 2.5 blocks, the goal switches to self-grooming for
            // the remaining ticks instead of ending.
            if (this.subject != null && (!this.subject.m_6084_() || this.corgi.m_20280_(this.subject) > 6.25)) {
                this.subject = null;
                this.corgi.setAction(Action.GROOM_SELF, this.timer);   // kin walked off mid-groom: finish alone
            }
            return true;
        }

        @Override
        public void m_8056_() {
            // The action window gets the same length as the timer, so both expire together.
            this.timer = 50 + this.corgi.m_217043_().m_188503_(70);   // 2.5–6 s
            this.corgi.setAction(this.subject != null ? Action.GROOM_OTHER : Action.GROOM_SELF, this.timer);
        }

        @Override
        public void m_8037_() {
            this.timer--;
            if (this.subject != null) {
                this.corgi.m_21563_().m_24960_(this.subject, 30.0F, 30.0F);
                // A partner being groomed gets at least 30 wag ticks each time the counter reaches
                // a multiple of 20.
                if (this.timer % 20 == 0) this.subject.wagTicks = Math.max(this.subject.wagTicks, 30);   // the groomed one wags
            }
            // Particles every 25 ticks on the server, at the subject or at the corgi itself.
            if (this.timer % 25 == 0 && this.corgi.m_9236_() instanceof ServerLevel sl) {
                double px = this.subject != null ? this.subject.m_20185_() : this.corgi.m_20185_();
                double pz = this.subject != null ? this.subject.m_20189_() : this.corgi.m_20189_();
                double py = (this.subject != null ? this.subject.m_20186_() : this.corgi.m_20186_()) + 0.35;
                sl.m_8767_(ParticleTypes.f_123748_, px, py, pz, 1, 0.15, 0.1, 0.15, 0.0);
            }
        }

        @Override
        public void m_8041_() {
            this.corgi.clearAction();
            this.subject = null;
            // 300–999 ticks until the next grooming attempt.
            this.cooldown = SOCIAL_COOLDOWN_MIN + this.corgi.m_217043_().m_188503_(SOCIAL_COOLDOWN_MAX - SOCIAL_COOLDOWN_MIN);
        }
    }

    /** Pawing play with a nearby family member, or with the owner when no family is close. */
    static class PawPlayGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private LivingEntity partner;   // nearby kin, or the owner
        private int timer;
        private int cooldown;

        PawPlayGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
            this.cooldown = corgi.m_217043_().m_188503_(1000);   // random initial delay
        }

        @Override
        public boolean m_8036_() {
            if (this.cooldown-- > 0) return false;
            // Sitting also blocks paw play, unlike grooming.
            if (!this.corgi.canStartIdleAction() || this.corgi.m_21827_()) return false;
            if (this.corgi.isLyingDown()) return false;
            RecyclerCorgiEntity buddy = null;
            for (RecyclerCorgiEntity other : this.corgi.nearbyFamily()) {
                // Kin within 2.5 blocks; the first match in scan order wins.
                if (this.corgi.isFamily(other) && this.corgi.m_20280_(other) <= 6.25) { buddy = other; break; }
            }
            // No kin close by: the owner can be the partner when within 2.5 blocks
            LivingEntity candidate = buddy != null ? buddy : this.corgi.m_269323_();
            // The owner only qualifies within 2.5 blocks; when m_269323_ gives null and no kin is
            // near, nothing starts.
            if (candidate != null && buddy == null && this.corgi.m_20280_(candidate) > 6.25) candidate = null;
            this.partner = candidate;
            return this.partner != null;
        }

        @Override
        public boolean m_8045_() {
            // Continues while the partner is alive and within 3 blocks, a wider margin than the
            // 2.5 needed to start.
            return this.timer > 0 && this.partner != null && this.partner.m_6084_()
                    && this.corgi.m_20280_(this.partner) <= 9.0   // forgiving leash
                    && !this.corgi.m_5803_();
        }

        @Override
        public void m_8056_() {
            // Puppies get 20–39 ticks and adults 30–59; the corgi stops its path and wags for the
            // whole bout.
            this.timer = this.corgi.m_6162_() ? 20 + this.corgi.m_217043_().m_188503_(20)   // 1–2 s for puppies
                    : 30 + this.corgi.m_217043_().m_188503_(30);                            // 1.5–3 s
            this.corgi.setAction(Action.PAW_PLAY, this.timer);
            this.corgi.m_21573_().m_26573_();
            this.corgi.wagTicks = Math.max(this.corgi.wagTicks, this.timer);
        }

        @Override
        public void m_8037_() {
            this.timer--;
            if (this.partner == null) return;
            this.corgi.m_21563_().m_24960_(this.partner, 30.0F, 30.0F);
            // Every 14 ticks: a pant at pitch 1.5–1.8, plus at least 40 wag ticks for the partner
            // when it is a corgi; a player partner only hears the sound.
            if (this.timer % 14 == 0) {
                this.corgi.m_5496_(SoundEvents.f_12591_, 0.35F, 1.5F + this.corgi.m_217043_().m_188501_() * 0.3F);   // happy pant, spaced out
                if (this.partner instanceof RecyclerCorgiEntity corgi) corgi.wagTicks = Math.max(corgi.wagTicks, 40);
            }
        }

        @Override
        public void m_8041_() {
            this.corgi.clearAction();
            this.partner = null;
            this.cooldown = SOCIAL_COOLDOWN_MIN + this.corgi.m_217043_().m_188503_(SOCIAL_COOLDOWN_MAX - SOCIAL_COOLDOWN_MIN);
        }
    }

    // ── Idle floor-lie goal ───────────────────────────────────────────────────

    /** Occasional lie-down on the spot; more likely when family nearby is already lying down. */
    static class LieDownIdleGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        private int timer;

        LieDownIdleGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            // MOVE and JUMP are shared with SitOnBenchGoal and PlayInGrassGoal, so lying down
            // cannot overlap those.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_() || this.corgi.m_21827_()) return false;
            // The cooldown is set on stop and counted down in the AI step.
            if (this.corgi.lyingCooldown > 0) return false;
            if (!this.corgi.m_20096_() || this.corgi.m_20069_()) return false;
            // Stay up when the owner is more than 6 blocks away
            LivingEntity owner = this.corgi.m_269323_();
            // 6 blocks, compared squared; corgis without an owner skip this check.
            if (owner != null && this.corgi.m_20280_(owner) > 36.0) return false;
            // Too close to another corgi: stay up. Family lying down nearby makes it likelier.
            boolean kinResting = false;
            for (RecyclerCorgiEntity other : this.corgi.nearbyFamily()) {
                double d2 = this.corgi.m_20280_(other);
                // Any corgi, kin or not, within 1.35 blocks rules out lying down immediately.
                if (d2 < REST_CLEARANCE * REST_CLEARANCE) {
                    return false;
                }
                // Kin already lying within 6 blocks raises the chance from 1 in 400 to 1 in 90 per
                // check.
                if (other.isLyingDown() && d2 < 6.0 * 6.0 && this.corgi.isFamily(other)) kinResting = true;
            }
            return this.corgi.m_217043_().m_188503_(kinResting ? 90 : 400) == 0;
        }

        @Override
        public boolean m_8045_() { return this.timer > 0 && !this.corgi.m_21827_() && !this.corgi.m_5803_(); }

        @Override
        public void m_8056_() {
            // 100–299 ticks, roughly 5–15 s.
            this.timer = LIE_DURATION_MIN + this.corgi.m_217043_().m_188503_(LIE_DURATION_MAX - LIE_DURATION_MIN);
            this.corgi.setLyingDown(true);
            this.corgi.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() { this.timer--; }

        @Override
        public void m_8041_() {
            this.corgi.setLyingDown(false);
            // Always set to the full 700 on stop, whether the timer ran out or the corgi was
            // ordered to sit or fell asleep.
            this.corgi.lyingCooldown = LIE_COOLDOWN_MAX;
        }
    }

    /**
     * Night nap: sets the synced nap flag, which makes m_5803_ true, so every idle goal that
     * checks it holds off until the nap ends.
     */
    static class SleepAtNightGoal extends Goal {
        private final RecyclerCorgiEntity corgi;

        SleepAtNightGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The same m_46461_ test is repeated in the continue check below, so a running nap
            // ends as soon as it turns true.
            if (this.corgi.m_9236_().m_46461_()) return false;
            if (this.corgi.m_20069_() || !this.corgi.m_20096_()) return false;
            // Not while something has hurt it
            if (this.corgi.m_21188_() != null) return false;
            // Tamed corgis only nap when ordered to sit; untamed ones have no such guard.
            if (this.corgi.m_21824_() && !this.corgi.m_21827_()) return false;
            // Once the guards pass, 1 in 120 per check.
            return this.corgi.m_217043_().m_188503_(120) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Ends when m_46461_ turns true, something has hurt the corgi, or a tamed corgi stops
            // sitting.
            return !this.corgi.m_9236_().m_46461_()
                    && this.corgi.m_21188_() == null
                    && (!this.corgi.m_21824_() || this.corgi.m_21827_());
        }

        @Override
        public void m_8056_() {
            // Stop moving
            this.corgi.m_21573_().m_26573_();
            this.corgi.setNapping(true);
        }

        @Override
        public void m_8041_() {
            // Clearing the flag on every stop keeps m_5803_ from staying true after the goal ends.
            this.corgi.setNapping(false);
        }
    }

    // ── Idle sniff goal ───────────────────────────────────────────────────────

    /** Brief 1.5–3 s ground-sniff pause. */
    static class SniffGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        private int timer;

        /**
         * Declares no flags, so it can run next to movement and look goals; its setAction replaces
         * whatever action is current.
         */
        SniffGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
        }

        @Override
        public boolean m_8036_() {
            // Only needs to be on the ground; 1 in 220 per check.
            return this.corgi.m_20096_() && this.corgi.m_217043_().m_188503_(220) == 0;
        }

        @Override
        public boolean m_8045_() { return this.timer > 0; }

        @Override
        public void m_8056_() {
            // 30–59 ticks; the action window gets the same length.
            this.timer = 30 + this.corgi.m_217043_().m_188503_(30);
            this.corgi.setAction(Action.SNIFF, this.timer);
            this.corgi.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.timer--;
            // Looks at a point one block below its own position every tick so the head points at
            // the ground.
            this.corgi.m_21563_().m_24946_(this.corgi.m_20185_(), this.corgi.m_20186_() - 1.0, this.corgi.m_20189_());
            // One particle every 10 ticks on the server.
            if (this.timer % 10 == 0 && this.corgi.m_9236_() instanceof ServerLevel sl)
                sl.m_8767_(ParticleTypes.f_123796_, this.corgi.m_20185_(), this.corgi.m_20186_() + 0.05, this.corgi.m_20189_(), 1, 0.15, 0.0, 0.15, 0.0);
        }

        @Override
        public void m_8041_() { this.corgi.clearAction(); }
    }

    /**
     * A run of 1–3 barks. It declares no flags, so it can overlap any other goal, and barkTicks
     * also works as a lockout because a new run needs it back at zero.
     */
    static class BarkGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        private int remaining;
        private int nextBark;

        BarkGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
        }

        @Override
        public boolean m_8036_() {
            // barkTicks is counted down in the tick method; each bark sets it to 8, so a new run
            // waits at least that long after the last bark.
            return !this.corgi.m_5803_() && this.corgi.barkTicks <= 0
                    && this.corgi.m_217043_().m_188503_(BARK_CHANCE) == 0;
        }

        @Override
        public boolean m_8045_() { return this.remaining > 0; }

        @Override
        public void m_8056_() {
            this.corgi.barkTicks = 12;
            this.corgi.wagTicks = 40;   // wag through the bark run
            this.remaining = 1 + this.corgi.m_217043_().m_188503_(3);
            // nextBark starts at 0, so the first tick decrements it to −1 and barks at once.
            this.nextBark = 0;
        }

        @Override
        public void m_8037_() {
            if (--this.nextBark > 0) return;
            // The kind follows the synced wag flag: EXCITED while wagging, IDLE otherwise.
            this.corgi.bark(this.corgi.isWagging() ? BarkKind.EXCITED : BarkKind.IDLE);
            this.corgi.barkTicks = 8;
            this.nextBark = 6 + this.corgi.m_217043_().m_188503_(5);   // 0.3–0.5 s between barks
            this.remaining--;
        }

        /**
         * Zeroing remaining ends the run when the goal is stopped early.
         */
        @Override
        public void m_8041_() { this.remaining = 0; }
    }

    /**
     * Rolling play on either of two block types: sets ROLL_GRASS, which isPlayingInGrass reads,
     * and hops with random sideways pushes and turns.
     */
    static class PlayInGrassGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        private int timer;

        PlayInGrassGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_() || this.corgi.m_21827_()) return false;
            if (!this.corgi.m_20096_()) return false;
            if (this.corgi.m_217043_().m_188503_(300) != 0) return false;
            // Tests the block directly below the corgi's position.
            BlockState below = this.corgi.m_9236_().m_8055_(this.corgi.m_20183_().m_7495_());
            return below.m_60713_(Blocks.f_50440_) || below.m_60713_(Blocks.f_152544_);
        }

        @Override
        public boolean m_8045_() { return this.timer > 0 && !this.corgi.m_21827_(); }

        @Override
        public void m_8056_() {
            // 60–119 ticks; wagTicks is set to the same length.
            this.timer = 60 + this.corgi.m_217043_().m_188503_(60);
            this.corgi.setAction(Action.ROLL_GRASS, this.timer);
            this.corgi.wagTicks = this.timer;
        }

        @Override
        public void m_8037_() {
            this.timer--;
            // Short hops with a little random sideways push and a random turn.
            if (this.timer % 12 == 0 && this.corgi.m_20096_()) {
                this.corgi.m_20256_(this.corgi.m_20184_().m_82520_(
                        (this.corgi.m_217043_().m_188500_() - 0.5) * 0.12, 0.32,
                        (this.corgi.m_217043_().m_188500_() - 0.5) * 0.12));
                this.corgi.m_146922_(this.corgi.m_146908_() + (this.corgi.m_217043_().m_188501_() - 0.5F) * 60.0F);
            }
            // A particle every 8 ticks on the server.
            if (this.timer % 8 == 0 && this.corgi.m_9236_() instanceof ServerLevel sl)
                sl.m_8767_(ParticleTypes.f_123748_, this.corgi.m_20185_(), this.corgi.m_20186_() + 0.3,
                        this.corgi.m_20189_(), 1, 0.25, 0.2, 0.25, 0.0);
        }

        @Override
        public void m_8041_() {
            this.corgi.clearAction();
        }
    }

    // ── Idle approach goal ──────────────────────────────────────────────────

    /** Rare trot up to a player within 10 blocks. */
    static class ApproachPlayerGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private Player target;
        private int timer;

        ApproachPlayerGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_() || this.corgi.m_21827_()) return false;
            // 1 in 160 per check before the player lookup within 10 blocks; a player already
            // within 3 blocks does not start the goal.
            if (this.corgi.m_217043_().m_188503_(160) != 0) return false;
            this.target = this.corgi.m_9236_().m_45930_(this.corgi, 10.0);
            return this.target != null && this.corgi.m_20280_(this.target) > 3.0 * 3.0;
        }

        @Override
        public boolean m_8045_() {
            // Ends after 160 ticks, or when the player dies or is 16 blocks away, or when the
            // corgi is told to sit.
            return this.target != null && this.target.m_6084_() && this.timer > 0
                    && this.corgi.m_20280_(this.target) < 16.0 * 16.0
                    && !this.corgi.m_21827_();   // an order pre-empts the trot
        }

        @Override
        public void m_8056_() {
            this.timer = 160;
            this.corgi.wagTicks = 160;   // the greeting wag rides the synced flag
            if (this.target != null) this.corgi.m_21573_().m_5624_(this.target, 1.1);
        }

        @Override
        public void m_8037_() {
            this.timer--;
            if (this.target == null) return;
            this.corgi.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
            // Within 2 blocks (4.0 squared) it stops and keeps the wag at 40 each tick; farther
            // away, a finished path is issued again.
            if (this.corgi.m_20280_(this.target) < 4.0) {
                this.corgi.m_21573_().m_26573_();   // close enough — stop and gaze
                this.corgi.wagTicks = 40;
            } else if (this.corgi.m_21573_().m_26571_()) {
                this.corgi.m_21573_().m_5624_(this.target, 1.1);   // path finished short: re-aim
            }
        }

        @Override
        public void m_8041_() {
            this.target = null;
            // Stopping the path when the goal ends keeps the corgi from carrying on toward the
            // player afterwards.
            this.corgi.m_21573_().m_26573_();
        }
    }

    // ── Look-at-dropped-item goal ─────────────────────────────────────────────

    /** Cheap idle attraction — fixate on nearest ItemEntity within 6 blocks for a few seconds. */
    static class LookAtDroppedItemGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private ItemEntity target;
        private int timer;

        LookAtDroppedItemGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_()) return false;
            // 1 in 60 per check before the entity search.
            if (this.corgi.m_217043_().m_188503_(60) != 0) return false;

            // The box is inflated by 6 in every direction, so its corners reach past 6 blocks.
            java.util.List<ItemEntity> nearby = this.corgi.m_9236_().m_45976_(
                    ItemEntity.class, this.corgi.m_20191_().m_82400_(ITEM_LOOK_RADIUS));
            if (nearby.isEmpty()) return false;
            // A linear scan for the smallest squared distance; the first item is the starting
            // best, so ties keep the earlier item.
            this.target = nearby.get(0);
            double bestDist = this.corgi.m_20280_(this.target);
            for (ItemEntity item : nearby) {
                double d = this.corgi.m_20280_(item);
                if (d < bestDist) {
                    bestDist = d;
                    this.target = item;
                }
            }
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.target != null && this.target.m_6084_() && this.timer > 0;
        }

        @Override
        public void m_8056_() {
            this.timer = 40 + this.corgi.m_217043_().m_188503_(40);
            // attentionTicks matches the stare length (40–79) and keeps the wag flag up meanwhile.
            this.corgi.attentionTicks = this.timer;
        }

        @Override
        public void m_8037_() {
            this.timer--;
            if (this.target != null) {
                this.corgi.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
            }
        }

        @Override
        public void m_8041_() {
            this.target = null;
        }
    }

    // ── Look-at-sound goal ────────────────────────────────────────────────────

    /** Rare fixate (sometimes with a bark) on a random nearby living entity. */
    static class LookAtSoundGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private LivingEntity target;
        private int timer;

        LookAtSoundGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_()) return false;
            // 1 in 100 per check.
            if (this.corgi.m_217043_().m_188503_(100) != 0) return false;

            AABB box = this.corgi.m_20191_().m_82400_(SOUND_LOOK_RADIUS);
            java.util.List<LivingEntity> nearby = this.corgi.m_9236_().m_6443_(
                    LivingEntity.class, box,
                    e -> e != this.corgi && e.m_6084_());
            if (nearby.isEmpty()) return false;
            // Picks uniformly at random, not by distance.
            this.target = nearby.get(this.corgi.m_217043_().m_188503_(nearby.size()));
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.target != null && this.target.m_6084_() && this.timer > 0;
        }

        @Override
        public void m_8056_() {
            // 30–59 ticks of attention; one start in four also barks ALERT and sets barkTicks to
            // 10, which holds BarkGoal off until it runs down.
            this.timer = 30 + this.corgi.m_217043_().m_188503_(30);
            this.corgi.attentionTicks = this.timer;
            // Occasional single bark as a punctuation
            if (this.corgi.m_217043_().m_188503_(4) == 0) {
                this.corgi.barkTicks = 10;
                this.corgi.bark(BarkKind.ALERT);
            }
        }

        @Override
        public void m_8037_() {
            this.timer--;
            if (this.target != null) {
                this.corgi.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
            }
        }

        @Override
        public void m_8041_() {
            this.target = null;
        }
    }

    // ── Bench goal ────────────────────────────────────────────────────────────

    /** Walks to the nearest stair block with air above and lies down on it for a while. */
    static class SitOnBenchGoal extends Goal {
        private final RecyclerCorgiEntity corgi;
        @Nullable private BlockPos bench;
        private int restTimer;
        private int giveUp;

        SitOnBenchGoal(RecyclerCorgiEntity corgi) {
            this.corgi = corgi;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            if (this.corgi.m_5803_() || this.corgi.m_21827_()) return false;
            LivingEntity owner = this.corgi.m_269323_();
            // 10 blocks, compared squared; corgis without an owner skip this check.
            if (owner != null && this.corgi.m_20280_(owner) > 100.0) return false;   // owner too far: no bench
            // 1 in 200 per check before the block scan.
            if (this.corgi.m_217043_().m_188503_(200) != 0) return false;
            this.bench = this.findBench();
            return this.bench != null;
        }

        @Override
        public boolean m_8045_() {
            // giveUp also works as the end signal: the tick sets it to zero when resting is done
            // or the path fails.
            return this.bench != null && this.giveUp > 0 && !this.corgi.m_21827_();
        }

        @Override
        public void m_8056_() {
            this.giveUp = 200;   // 10 s to reach, or give up
            this.restTimer = 0;
            // Paths to the stair's centre at speed 1.0.
            if (this.bench != null)
                this.corgi.m_21573_().m_26519_(this.bench.m_123341_() + 0.5, this.bench.m_123342_(), this.bench.m_123343_() + 0.5, 1.0);
        }

        @Override
        public void m_8037_() {
            this.giveUp--;
            if (this.bench == null) return;
            // Arrival is m_123314_ with 1.6 against the bench position; until then the corgi keeps
            // walking.
            if (this.corgi.m_20183_().m_123314_(this.bench, 1.6)) {
                this.corgi.m_21573_().m_26573_();
                this.corgi.m_21563_().m_24946_(this.bench.m_123341_() + 0.5, this.bench.m_123342_() + 1.0, this.bench.m_123343_() + 0.5);
                // restTimer at 0 marks the first arrival, so the 120–279 tick rest, the lie-down
                // and the 60-tick wag start only once.
                if (this.restTimer == 0) {
                    this.restTimer = 120 + this.corgi.m_217043_().m_188503_(160);   // 6–14 s on the bench
                    this.corgi.setLyingDown(true);
                    this.corgi.wagTicks = 60;
                }
                // When the rest runs out, giveUp is zeroed so the continue check ends the goal and
                // stop lifts the lie-down.
                if (--this.restTimer <= 0) this.giveUp = 0;
            } else if (this.corgi.m_21573_().m_26571_()) {
                this.giveUp = 0;
            }
        }

        @Override
        public void m_8041_() {
            // Always stands the corgi up, even if it never reached the bench.
            this.corgi.setLyingDown(false);
            this.bench = null;
            this.restTimer = 0;
        }

        @Nullable
        private BlockPos findBench() {
            BlockPos origin = this.corgi.m_20183_();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (BlockPos p : BlockPos.m_121940_(origin.m_7918_(-5, -2, -5), origin.m_7918_(5, 2, 5))) {
                BlockState state = this.corgi.m_9236_().m_8055_(p);
                if (!(state.m_60734_() instanceof StairBlock)) continue;
                if (!this.corgi.m_9236_().m_8055_(p.m_7494_()).m_60795_()) continue;   // needs air above
                double d = p.m_123331_(origin);
                if (d < bestDist) {
                    bestDist = d;
                    best = p.m_7949_();
                }
            }
            return best;
        }
    }
}
