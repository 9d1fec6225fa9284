// Stand-in for the embedded PDF engine's DefaultAppearance (font, size and colour of annotation text), written as a PDF DA string.
package com.belvovio.signature.internal.c.a.pd;

import java.util.Locale;

/**
 * Font, size and colour of the text of an annotation.
 */
public final class DefaultAppearance {
    private final String fontName;
    private final double fontSize;
    private final java.awt.Color textColor;

    public DefaultAppearance(String fontName, double fontSize, java.awt.Color textColor) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.textColor = textColor != null ? textColor : java.awt.Color.BLACK;
    }

    public String getFontName() {
        return fontName;
    }

    public double getFontSize() {
        return fontSize;
    }

    public java.awt.Color getTextColor() {
        return textColor;
    }

    /**
     * The DA string, for example "/Helv 12 Tf 0 0 0 rg": Times families use /TiRo, Courier
     * families /Cour, others /Helv.
     */
    String toDaString() {
        String family = fontName != null ? fontName.toLowerCase(Locale.ROOT) : "";
        String resource = family.contains("times") ? "TiRo" : family.contains("courier") ? "Cour" : "Helv";
        return String.format(Locale.ROOT, "/%s %s Tf %.3f %.3f %.3f rg", resource, trim(fontSize),
                textColor.getRed() / 255.0, textColor.getGreen() / 255.0, textColor.getBlue() / 255.0);
    }

    private static String trim(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
