// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceLocation> tabsBefore;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder b) {
        this.displayName = b.displayName;
        this.iconGenerator = b.iconGenerator;
        this.displayItemsGenerator = b.displayItemsGenerator;
        this.tabsBefore = List.copyOf(b.tabsBefore);
    }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return displayName; }

    /**
     * Calls the supplier on every use; Minecraft's builds the icon once and caches it.
     */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    public List<ResourceLocation> getTabsBefore() { return tabsBefore; }

    /** Runs the tab's item generator and keeps what it lists. */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        displayItemsGenerator.m_257865_(parameters, new Output() {
            @Override
            public void m_246342_(ItemStack stack, TabVisibility visibility) {
                // Keeps every stack whatever its visibility and allows duplicates; Minecraft's
                // splits stacks into tab and search sets by visibility and throws when the same
                // stack is added twice.
                displayItems.add(stack);
            }
        });
    }

    public Collection<ItemStack> m_260957_() { return displayItems; }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    public interface Output {
        void m_246342_(ItemStack stack, TabVisibility visibility);

        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        default void m_246267_(ItemStack stack) {
            m_246342_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};
        private final List<ResourceLocation> tabsBefore = new ArrayList<>();

        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            for (ResourceKey<CreativeModeTab> t : tabs) tabsBefore.add(t.m_135782_());
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
