/*
 * A slime-based boss rolls one of four seasons when it is created. When a player kills it on the
 * server, it drops that season's trophy plus bottles and tokens. Its sizing override re-pins the
 * attribute values that createAttributes also sets. The removal override shrinks it first, so a
 * kill yields no split copies.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SeasonalBossEntity extends Slime {

    public enum BossType { SPRING, SUMMER, AUTUMN, WINTER }

    private final BossType bossType;

    public SeasonalBossEntity(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        // values() has four entries, so the bound 4 covers every season. The type is set before
        // m_7839_ runs and, being final, never changes afterwards.
        this.bossType = BossType.values()[this.f_19796_.m_188503_(4)];
        this.m_7839_(4, true); // Size 4 = giant slime
    }

    public BossType getBossType() { return bossType; }

    @Override
    public void m_7839_(int size, boolean resetHealth) {
        super.m_7839_(size, resetHealth);
        // Slime sizing sets health, attack and speed from the size; the boss keeps the values of
        // createAttributes.
        this.m_21051_(Attributes.f_22276_).m_22100_(60.0);
        this.m_21051_(Attributes.f_22281_).m_22100_(6.0);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.2);
        // Health is refilled only when resetHealth is true. The removal path passes false, so
        // resizing a killed boss leaves its health as it was.
        if (resetHealth) this.m_21153_(this.m_21233_());
    }

    /**
     * The 60, 6 and 0.2 here are repeated in m_7839_, so they must be changed together. f_22284_
     * is set only here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.2)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof Player) {
            // Drop seasonal trophy
            ItemStack trophy = switch (bossType) {
                case SPRING -> new ItemStack(ModItems.SEASONAL_TROPHY_SPRING.get());
                case SUMMER -> new ItemStack(ModItems.SEASONAL_TROPHY_SUMMER.get());
                case AUTUMN  -> new ItemStack(ModItems.SEASONAL_TROPHY_AUTUMN.get());
                // default handles WINTER, the one constant not listed.
                default  -> new ItemStack(ModItems.SEASONAL_TROPHY_WINTER.get());
            };
            this.m_19983_(trophy);

            // Drop 5 bottles
            for (int i = 0; i < 5; i++) {
                // Each of the five bottles rolls its own kind, one of three with equal odds.
                int r = this.f_19796_.m_188503_(3);
                ItemStack bottle = r == 0 ? new ItemStack(ModItems.EMPTY_BOTTLE.get()) :
                                   r == 1 ? new ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get()) :
                                            new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get());
                this.m_19983_(bottle);
            }

            // Drop 2-4 Bottle Singularity Tokens
            this.m_19983_(new ItemStack(ModItems.BOTTLE_SINGULARITY_TOKEN.get(), 2 + this.f_19796_.m_188503_(3)));
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Size 1 so the base slime removal does not split a felled boss into smaller bosses that
        // drop the trophy and tokens again.
        if (reason == Entity.RemovalReason.KILLED) this.m_7839_(1, false);
        // The resize has to run before super so that the base removal sees size 1.
        super.m_142687_(reason);
    }

    @Override
    protected boolean m_8028_() { return true; } // Removed in peaceful difficulty

    @Override
    public boolean m_6785_(double dist) { return false; } // Not removed when far from players
}
