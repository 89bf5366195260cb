package com.melnevo.mod.item;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** Tooltip data carrying the raw paint hex string of a painted canvas. */
public record BottlePaintTooltip(String paint) implements TooltipComponent {}
