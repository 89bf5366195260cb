package com.melnevo.mod.entity.scrapyard;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Common GeckoLib animatable type for Scrap Yard creatures.
 */
public interface ScrapYardAnimatable extends GeoEntity {
}
