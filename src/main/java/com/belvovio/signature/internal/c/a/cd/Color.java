/*
 * Value-type color that stores a packed 32-bit ARGB integer plus known-color data, meaning a name
 * and a code resolved through ArgbHelper. Equality and hashing use only the known flag and the
 * ARGB value. Copies are made through CloneTo and Clone, and getEmpty hands out a clone of a
 * shared empty instance.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.shaded.imaging.cad.internal.common.TypeNameResolver;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.runtime.TypeCast;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.runtime.ValueType;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.helpers.ArgbHelper;

public class Color extends ValueType<Color> {
    /**
     * A shared instance with ARGB 0, no name and not known; getEmpty returns copies so this one is
     * never handed out.
     */
    private static final Color empty = new Color();
    private int argb = 0;
    private int knownValue = 0;
    private String name = null;
    private boolean isKnownColor = false;

    public Color() {
    }

    /**
     * Fills ARGB and name from ArgbHelper for the given code and marks the color as known.
     */
    private Color(int knownColor) {
        this.argb = ArgbHelper.getArgb(knownColor);
        this.name = ArgbHelper.getName(knownColor);
        this.knownValue = knownColor;
        this.isKnownColor = true;
    }

    public static Color getEmpty() {
        return empty.Clone();
    }

    public static Color getWhite() {
        // Builds a fresh known color from code 164 on each call.
        return new Color(164);
    }

    /**
     * name and knownValue are ignored, so two known colors with the same ARGB are equal. A
     * non-known color never equals a known one, even with identical ARGB.
     */
    public static boolean op_Equality(Color left, Color right) {
        return left.isKnownColor == right.isKnownColor && left.argb == right.argb;
    }

    /**
     * Shifts take precedence over &, so only alpha<<24 is masked; red, green and blue are expected
     * in 0..255. Example: (255, 1, 2, 3) gives 0xFF010203.
     */
    public static int makeArgb(int alpha, int red, int green, int blue) {
        return blue | green << 8 | red << 16 | alpha << 24 & -16777216;
    }

    public int toArgb() {
        return this.argb;
    }

    @Override
    public String toString() {
        // Prints the name when present. A known color without a name prints its A, R, G and B
        // bytes, and any other color prints "Empty".
        StringBuilder builder = new StringBuilder();
        builder.append(TypeNameResolver.getType(this).getName());
        builder.append(" [");
        if (this.name != null) {
            builder.append(this.name);
        } else if (this.isKnownColor) {
            int alpha = this.argb >> 24 & 255;
            int red = this.argb >> 16 & 255;
            int green = this.argb >> 8 & 255;
            int blue = this.argb & 255;
            builder.append("A=");
            builder.append(alpha);
            builder.append(", R=");
            builder.append(red);
            builder.append(", G=");
            builder.append(green);
            builder.append(", B=");
            builder.append(blue);
        } else {
            builder.append("Empty");
        }

        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return !TypeCast.isInstance(obj, Color.class) ? false : op_Equality(TypeCast.unbox(obj, Color.class), this);
    }

    @Override
    public int hashCode() {
        // Agrees with op_Equality: equal colors share the flag and ARGB. The XOR with 1 separates
        // known from plain colors, so ARGB 0 hashes to 1 when known and 0 when not.
        return this.isKnownColor ? this.argb ^ 1 : this.argb;
    }

    /**
     * Copies all four fields, so the target ends up with the same name and known code as well as
     * ARGB.
     */
    public void CloneTo(Color target) {
        target.argb = this.argb;
        target.knownValue = this.knownValue;
        target.name = this.name;
        target.isKnownColor = this.isKnownColor;
    }

    @Override
    public Color Clone() {
        Color clone = new Color();
        this.CloneTo(clone);
        return clone;
    }
}
