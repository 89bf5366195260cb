package com.melnevo.mod.entity.underground;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Marker for the underground entities that animate through GeckoLib.
 */
public interface UndergroundAnimatable extends GeoEntity {
}
