// Stand-in for Minecraft's net.minecraft.world.level.EntityGetter: only what this mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }


    @Nullable
    default Player m_45924_(double x, double y, double z, double maxDist, boolean survivalOnly) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            // Spectators are skipped here only when survivalOnly is set; the game's lookup always
            // skips them.
            if (survivalOnly && (p.m_7500_() || p.m_5833_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDist < 0 || d < maxDist * maxDist) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    @Nullable
    default Player m_45930_(Entity from, double maxDist) {
        return m_45924_(from.m_20185_(), from.m_20186_(), from.m_20189_(), maxDist, false);
    }
}
