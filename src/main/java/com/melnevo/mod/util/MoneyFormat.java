package com.melnevo.mod.util;

/**
 * Thin delegate to {@link MelnevoCurrency}, which holds the currency
 * formatting rules.
 */
public final class MoneyFormat {

    private MoneyFormat() {}

    /**
     * Takes grosze despite the parameter name; 1250 renders as "12,50 zł".
     */
    public static String format(int cents) {
        return MelnevoCurrency.format(cents);
    }

    public static String formatFull(int cents) {
        return MelnevoCurrency.formatFull(cents);
    }
}
