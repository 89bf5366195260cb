// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: only what this mod calls.
package net.minecraft.util;

/** One line of already formatted text; the stand-in keeps it as a plain string. */
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = () -> "";

    String text();
}
