// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what this mod calls.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    protected boolean f_20890_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    protected boolean f_20899_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private float speed;
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = ForgeHooks.getAttributesView().get(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22265_());
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // --- ticking --------------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        tickUsingItem();
        tickEffects();
        if (m_21224_() && !m_213877_()) m_6153_();
        if (!m_213877_()) m_8107_();
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tickDown()) it.remove();
        }
    }

    /** Per-tick living update; runs the server-side AI unless the entity cannot act. */
    public void m_8107_() {
        if (!m_6107_() && !m_9236_().f_46443_) serverAiStep();
    }

    /** The server-side brain; a Mob ticks its goals here. */
    protected void serverAiStep() {
    }

    protected boolean m_6107_() {
        return m_21224_();
    }

    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // --- health and damage ----------------------------------------------------------------------

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /**
     * Posts no LivingHealEvent here, unlike Forge.
     */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** Applies the damage at once (no invulnerability frames, no armour); death follows at zero health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent or LivingHurtEvent is posted and no knockback is dealt, unlike the
        // game; only death posts an event.
        if (m_6673_(source) || m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        if (amount <= 0.0F) return false;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) lastHurtByPlayer = player;
        f_20916_ = f_20917_ = 10;
        m_21153_(m_21223_() - reduced(source, amount));
        if (m_21224_()) {
            m_6667_(source);
        } else {
            m_6677_(source);
        }
        return true;
    }

    /** Armour (and toughness) soften hits that come from an entity; Resistance takes 20% per level. */
    private float reduced(DamageSource source, float amount) {
        // No enchantment protection or absorption hearts are applied here, unlike the game.
        if (source.m_7639_() != null && m_21051_(Attributes.f_22284_) != null) {
            float armor = (float) m_21133_(Attributes.f_22284_);
            float toughness = m_21051_(Attributes.f_22285_) == null ? 0.0F : (float) m_21133_(Attributes.f_22285_);
            float effective = Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F)));
            amount *= 1.0F - effective / 25.0F;
        }
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null) amount *= Math.max(0.0F, 1.0F - (resistance.m_19564_() + 1) * 0.2F);
        return amount;
    }

    protected void m_6677_(DamageSource source) {
    }

    /** Death: posts LivingDeathEvent (cancel keeps it alive), then the drops on the server. */
    public void m_6667_(DamageSource source) {
        if (f_20890_ || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) {
            // Any past player hit counts here, and looting is always 0; the game uses a 100-tick
            // window after the player's hit and the weapon's looting level.
            boolean killedByPlayer = lastHurtByPlayer != null;
            m_7472_(source, 0, killedByPlayer);
        }
    }

    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void m_6703_(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    /** Who gets the kill: the last attacking player, else the last attacking mob. */
    public LivingEntity m_21232_() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }

    /**
     * Only compares levels here; the game also casts a ray from eye to eye and fails when a block
     * is in between or the distance exceeds 128 blocks.
     */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_();
    }

    public boolean m_7327_(Entity target) {
        return false;
    }

    // --- attributes -----------------------------------------------------------------------------

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    // --- effects --------------------------------------------------------------------------------

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.m_19544_());
        if (current == null) {
            effects.put(effect.m_19544_(), new MobEffectInstance(effect));
            return true;
        }
        return current.m_19558_(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    // --- equipment ------------------------------------------------------------------------------

    /** Mobs carry no equipment in the stand-in; a player's comes from its inventory. */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    public void m_21166_(EquipmentSlot slot) {
    }

    public void m_21190_(InteractionHand hand) {
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    private InteractionHand usingHand;
    private ItemStack usingStack = ItemStack.f_41583_;
    private int usingTicks;

    /** Starts using the item in that hand (drinking, eating); it finishes after its use duration in ticks. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || stack.m_41779_() <= 0) return;
        usingHand = hand;
        usingStack = stack;
        usingTicks = stack.m_41779_();
    }

    private void tickUsingItem() {
        if (usingHand == null) return;
        if (m_21120_(usingHand) != usingStack) {
            usingHand = null;
            return;
        }
        if (--usingTicks > 0) return;
        InteractionHand hand = usingHand;
        usingHand = null;
        ItemStack result = usingStack.m_41671_(m_9236_(), this);
        if (result != usingStack) setHandItem(hand, result);
    }

    /** Puts a stack into a hand; only players hold items in the stand-in. */
    public void setHandItem(InteractionHand hand, ItemStack stack) {
    }

    /** Eating: the food's effects are applied (each with its chance) and one item is used up. */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null && !level.f_46443_) {
            for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
                if (effect.getFirst() != null && f_19796_.m_188501_() < effect.getSecond()) {
                    m_7292_(new MobEffectInstance(effect.getFirst()));
                }
            }
        }
        // Always uses up one item here, where the game spares creative-mode players and also plays
        // the eating sound.
        stack.m_41774_(1);
        return stack;
    }

    // --- movement and look (no physics) ---------------------------------------------------------

    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    public boolean m_5803_() {
        return false;
    }

    public boolean m_6162_() {
        return false;
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // --- sounds (no-op) -------------------------------------------------------------------------

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    public float m_6100_() {
        return 1.0F;
    }

    // --- saving ---------------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Active effects and attributes are not saved here, unlike the game's ActiveEffects and
        // Attributes tags, so they are lost on reload.
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
