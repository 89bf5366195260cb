// Stand-in for Minecraft's net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity: only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A furnace: slot 0 input, 1 fuel, 2 result. Fuel burns (Item.getBurnTime) while the input has a
 * cooking result; the result comes from cookingResult (the stand-in reads no recipe data: it knows
 * the game's smelting recipes for the few vanilla items it has).
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    private static final int[] SLOTS_UP = {0};
    private static final int[] SLOTS_DOWN = {2, 1};
    private static final int[] SLOTS_SIDE = {1};

    protected NonNullList<ItemStack> f_58310_ = NonNullList.m_122780_(3, ItemStack.f_41583_);
    private final RecipeType<?> recipeType;
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime = 200;

    protected final ContainerData f_58311_ = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                case 3 -> cookingTotalTime = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    private boolean isLit() {
        return litTime > 0;
    }

    protected int m_7743_(ItemStack fuel) {
        return fuel.m_41619_() ? 0 : fuel.m_41720_().getBurnTime(fuel, recipeType);
    }

    private static final Map<Item, Item> SMELTING = Map.of(Items.f_41905_, Items.f_41904_, Items.f_42579_, Items.f_42580_,
            Items.f_42620_, Items.f_42674_, Items.f_151051_, Items.f_151052_);

    /** The smelted result for the input; empty when there is no such recipe. */
    protected ItemStack cookingResult(Level level, ItemStack input) {
        // Only the smelting type yields a result, so blast furnaces and smokers never cook here,
        // unlike the game.
        Item out = recipeType == RecipeType.f_44108_ ? SMELTING.get(input.m_41720_()) : null;
        return out == null ? ItemStack.f_41583_ : new ItemStack(out);
    }

    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be) {
        boolean wasLit = be.isLit();
        boolean changed = false;
        if (be.isLit()) be.litTime--;
        ItemStack input = be.f_58310_.get(0);
        ItemStack fuel = be.f_58310_.get(1);
        ItemStack result = input.m_41619_() ? ItemStack.f_41583_ : be.cookingResult(level, input);
        boolean canCook = !result.m_41619_() && be.fits(result);
        if (!be.isLit() && canCook && be.m_7743_(fuel) > 0) {
            be.litTime = be.litDuration = be.m_7743_(fuel);
            // This only shrinks the fuel. The game leaves the fuel's container item behind, so a
            // lava bucket becomes an empty bucket.
            fuel.m_41774_(1);
            changed = true;
        }
        if (be.isLit() && canCook) {
            if (++be.cookingProgress >= be.cookingTotalTime) {
                be.cookingProgress = 0;
                ItemStack out = be.f_58310_.get(2);
                if (out.m_41619_()) be.f_58310_.set(2, result.m_41777_());
                else out.m_41769_(result.m_41613_());
                input.m_41774_(1);
                changed = true;
            }
        } else if (be.cookingProgress > 0) {
            // Also reached while lit but unable to cook. In that case the game resets progress to
            // 0, and it lowers progress by 2 only when unlit with no fuel or no input.
            be.cookingProgress = Math.max(0, be.cookingProgress - 2);
        }
        if (wasLit != be.isLit() && state.m_61138_(AbstractFurnaceBlock.f_48684_)) {
            state = state.m_61124_(AbstractFurnaceBlock.f_48684_, be.isLit());
            level.m_7731_(pos, state, 3);
            changed = true;
        }
        if (changed) be.m_6596_();
    }

    private boolean fits(ItemStack result) {
        ItemStack out = f_58310_.get(2);
        if (out.m_41619_()) return true;
        return ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_();
    }

    @Override
    public int[] m_7071_(Direction side) {
        return side == Direction.DOWN ? SLOTS_DOWN : side == Direction.UP ? SLOTS_UP : SLOTS_SIDE;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, Direction side) {
        return m_7013_(slot, stack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction side) {
        // The fuel slot is always refused from below; the game lets water buckets and empty
        // buckets out there.
        return side != Direction.DOWN || slot != 1;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        if (slot == 2) return false;
        if (slot == 1) return m_7743_(stack) > 0;
        return true;
    }

    @Override
    public int m_6643_() {
        return f_58310_.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : f_58310_) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return f_58310_.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return RandomizableContainerBlockEntity.takeFrom(f_58310_, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = f_58310_.get(slot);
        f_58310_.set(slot, ItemStack.f_41583_);
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_58310_.set(slot, stack);
        // Resets progress on every write to the input, same item or not, and leaves
        // cookingTotalTime as it is. The game resets only for a different item and recomputes the
        // total from the recipe.
        if (slot == 0) cookingProgress = 0;
        m_6596_();
    }

    @Override
    public void m_6211_() {
        f_58310_.clear();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        f_58310_ = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, f_58310_);
        litTime = tag.m_128451_("BurnTime");
        cookingProgress = tag.m_128451_("CookTime");
        cookingTotalTime = tag.m_128451_("CookTimeTotal");
        litDuration = tag.m_128451_("BurnDuration");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("BurnTime", litTime);
        tag.m_128405_("CookTime", cookingProgress);
        tag.m_128405_("CookTimeTotal", cookingTotalTime);
        tag.m_128405_("BurnDuration", litDuration);
        ContainerHelper.m_18973_(tag, f_58310_);
    }
}
