// Stand-in for the embedded imaging engine's Color (a 32-bit ARGB colour), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A colour as alpha, red, green and blue bytes.
 */
public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    /**
     * Builds a colour from its components. Each component keeps its low 8 bits, so a byte of -56
     * counts as 200.
     */
    public static Color fromArgb(int alpha, int red, int green, int blue) {
        return new Color(((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
    }

    /** Opaque white. */
    public static Color getWhite() {
        return new Color(0xFFFFFFFF);
    }

    /** Opaque black. */
    public static Color getBlack() {
        return new Color(0xFF000000);
    }

    static Color fromArgb(int argb) {
        return new Color(argb);
    }

    int toArgb() {
        return argb;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color && ((Color) obj).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
