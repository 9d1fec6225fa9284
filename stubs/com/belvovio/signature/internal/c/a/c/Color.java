// Stand-in for the spreadsheet engine's Color (internal.c.a.c), an ARGB colour value that the
// engine's fill, line, shadow and font formats take (internal.shapes4 SolidFill, EffectColor, Font).
package com.belvovio.signature.internal.c.a.c;

/** A colour as one 32-bit ARGB value (alpha in the highest byte). */
public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    /** The colour of a 32-bit ARGB value. */
    public static Color fromArgb(int argb) {
        return new Color(argb);
    }

    /** The 32-bit ARGB value of this colour. */
    public int toArgb() {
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
