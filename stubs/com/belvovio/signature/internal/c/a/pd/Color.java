// Stand-in for the embedded PDF engine's Color, holding a java.awt.Color (with alpha) for PDFBox drawing.
package com.belvovio.signature.internal.c.a.pd;

/**
 * A colour used by stamps, annotations and appearances.
 */
public final class Color {
    private final java.awt.Color color;

    private Color(java.awt.Color color) {
        this.color = color;
    }

    /**
     * Takes the red, green, blue and alpha of a java.awt colour; null gives transparent.
     */
    public static Color fromRgb(java.awt.Color color) {
        return new Color(color != null ? color : new java.awt.Color(0, 0, 0, 0));
    }

    /** The java.awt colour, alpha included. */
    public java.awt.Color toAwt() {
        return color;
    }

    /** True when the alpha is 0, so nothing is painted with it. */
    boolean isTransparent() {
        return color.getAlpha() == 0;
    }

    /** Red, green and blue as PDF components from 0 to 1. */
    float[] toRgbComponents() {
        return new float[] { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f };
    }
}
