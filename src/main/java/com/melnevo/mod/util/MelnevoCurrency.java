package com.melnevo.mod.util;

/**
 * Single source of truth for how money is rendered and parsed. Amounts are
 * held as integer grosze (100 gr = 1 zł).
 *
 * <p>Formatting rules:</p>
 * <ul>
 *   <li>under 100 gr → "N gr"</li>
 *   <li>100 gr or more and an exact multiple of 100 → "N zł"
 *       (whole zloty, no decimals)</li>
 *   <li>100 gr or more with a non-zero remainder → "N,GG zł"</li>
 * </ul>
 * Negative amounts get a leading "-".
 */
public final class MelnevoCurrency {

    /** Zloty symbol. */
    public static final String ZLOTY = "z" + '\u0142';

    /** Grosz symbol. */
    public static final String GROSZ = "gr";

    private MelnevoCurrency() {}

    /**
     * Compact format ({@code 12,50 zł}, {@code 5 zł}, {@code 8 gr}).
     */
    public static String format(int grosze) {
        boolean neg = grosze < 0;
        int abs = Math.abs(grosze);
        String body;
        // Amounts below 1 zł are always shown in grosze, e.g. 8 gives "8 gr".
        if (abs < 100) {
            body = abs + " " + GROSZ;
        } else if (abs % 100 == 0) {
            body = (abs / 100) + " " + ZLOTY;
        } else {
            // %02d pads the remainder: 105 gives "1,05 zł" and 1250 gives "12,50 zł".
            body = String.format("%d,%02d %s", abs / 100, abs % 100, ZLOTY);
        }
        return neg ? "-" + body : body;
    }

    /**
     * Always shows zloty and grosze: {@code 12,50 zł}, {@code 0,08 zł}.
     */
    public static String formatFull(int grosze) {
        boolean neg = grosze < 0;
        int abs = Math.abs(grosze);
        // Example: 8 gives "0,08 zł" and -1250 gives "-12,50 zł".
        return (neg ? "-" : "") + String.format("%d,%02d %s", abs / 100, abs % 100, ZLOTY);
    }

    /**
     * Formats a deposit amount for inline UI text, e.g.
     * {@code "Melnevo: 8 gr"}, using {@link #format(int)}.
     */
    public static String depositLabel(int grosze) {
        return "Melnevo: " + format(grosze);
    }

    /**
     * Parses a player-typed money string into grosze. Accepted forms:
     * <ul>
     *   <li>{@code "8gr"} / {@code "8 gr"} → 8 gr</li>
     *   <li>{@code "8"} → 800 gr</li>
     *   <li>{@code "12,50"} / {@code "12.50"} / {@code "12,50zł"} / {@code "12.50 zl"}
     *       → 1250 gr (comma or dot as the decimal separator)</li>
     * </ul>
     * Any "gr" in the input makes the number a count of grosze; otherwise it is
     * read as zloty. Returns -1 on null or unparseable input.
     */
    public static int parse(String input) {
        if (input == null) return -1;
        // Lower-casing first lets "ZŁ", "Zl" or "GR" match the removals below.
        String s = input.trim().toLowerCase()
            .replace("z" + '\u0142', "")   // zł
            .replace("zl", "")
            .replace("gr", "")
            .trim();
        // A "gr" suffix in the original means the number is already in grosze.
        boolean groszeOnly = input.toLowerCase().contains("gr");
        // Comma and dot both act as the decimal point: "12,50" becomes 12.5, then 1250 gr.
        s = s.replace(',', '.');
        try {
            if (groszeOnly) {
                // "8gr" → 8 gr. Round to whole grosze.
                int gr = (int) Math.round(Double.parseDouble(s));
                // Fractions are rounded to whole grosze: "8.6gr" gives 9.
                return gr;
            }
            // "5", "12.50" → zloty; store as grosze.
            int grosze = (int) Math.round(Double.parseDouble(s) * 100.0);
            // Rounding after scaling absorbs binary error: "0,29" scales to 28.999… and rounds to
            // 29.
            return grosze;
        } catch (Exception e) {
            // Any other leftover text fails to parse and ends here as -1.
            return -1;
        }
    }
}
