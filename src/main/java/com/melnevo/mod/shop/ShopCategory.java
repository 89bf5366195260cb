/*
 * Fixed, ordered groups for shop entries, each carrying the translation key used to label it.
 */
package com.melnevo.mod.shop;

/** Ordered groups of entries in the shop. */
public enum ShopCategory {
    DRINKS("category.melnevo.drinks"),
    RESOURCES("category.melnevo.resources"),
    FOOD("category.melnevo.food"),
    MISC("category.melnevo.misc"),
    EXCHANGE("category.melnevo.exchange");

    /**
     * Key passed to the translation system to show the category name.
     */
    public final String translationKey;

    ShopCategory(String key) {
        this.translationKey = key;
    }
}
