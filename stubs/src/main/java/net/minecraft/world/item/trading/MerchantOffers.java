// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffers: only what this mod calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A trader's offers, in order. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
