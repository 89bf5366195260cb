/*
 * Builds a ContainerLevelAccess for a block entity, returning ContainerLevelAccess.f_39287_ when
 * it has no level yet.
 */
package com.melnevo.mod.block.entity;

import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ContainerLevelAccessHelper {

    private ContainerLevelAccessHelper() {}

    public static ContainerLevelAccess at(BlockEntity be) {
        if (be.m_58904_() == null) return ContainerLevelAccess.f_39287_;
        return ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
    }
}
