// Stand-in for the embedded .NET-style runtime's System.Drawing.Color (an ARGB value struct), on java.awt.Color.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/**
 * An ARGB colour value. {@code new Color()} is the empty colour; the named colours the library uses
 * are plain ARGB values. Two colours are equal when their ARGB values are equal and both are empty
 * or both are not, so a colour converted from {@code java.awt.Color} equals the named colour of the
 * same value.
 */
public class Color {
    private int argb;
    private boolean empty;

    /** The empty colour (ARGB 0, {@link #isEmpty()} true). */
    public Color() {
        this.argb = 0;
        this.empty = true;
    }

    private Color(int argb, boolean empty) {
        this.argb = argb;
        this.empty = empty;
    }

    // ---- value-struct support ----

    /** Returns a copy of this value. */
    public Color Clone() {
        return new Color(this.argb, this.empty);
    }

    /** Copies this value into {@code that}. */
    public void CloneTo(Color that) {
        that.argb = this.argb;
        that.empty = this.empty;
    }

    // ---- named colours ----

    public static Color getTransparent() {
        return new Color(0x00FFFFFF, false);
    }

    public static Color getBlack() {
        return new Color(0xFF000000, false);
    }

    public static Color getWhite() {
        return new Color(0xFFFFFFFF, false);
    }

    public static Color getLightGray() {
        return new Color(0xFFD3D3D3, false);
    }

    // ---- construction ----

    private static int component(int value, String name) {
        // Byte-typed components arrive sign-extended (getA() and friends return byte), so -128..-1
        // stand for 128..255; anything else outside 0..255 is invalid.
        if (value < -128 || value > 255) {
            throw new IllegalArgumentException("Value of '" + value + "' is not valid for '" + name + "'. '" + name
                    + "' should be greater than or equal to 0 and less than or equal to 255.");
        }
        return value & 0xFF;
    }

    public static Color fromArgb(int alpha, int red, int green, int blue) {
        return new Color((component(alpha, "alpha") << 24) | (component(red, "red") << 16)
                | (component(green, "green") << 8) | component(blue, "blue"), false);
    }

    /** {@code baseColor} with its alpha replaced by {@code alpha}. */
    public static Color fromArgb(int alpha, Color baseColor) {
        return new Color((component(alpha, "alpha") << 24) | (baseColor.argb & 0x00FFFFFF), false);
    }

    public static Color fromArgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    // ---- components ----

    public byte getA() {
        return (byte) (argb >>> 24);
    }

    public byte getR() {
        return (byte) (argb >>> 16);
    }

    public byte getG() {
        return (byte) (argb >>> 8);
    }

    public byte getB() {
        return (byte) argb;
    }

    public int toArgb() {
        return argb;
    }

    public boolean isEmpty() {
        return empty;
    }

    // ---- equality ----

    private static boolean sameValue(Color left, Color right) {
        if (left == null || right == null) {
            return left == right;
        }
        return left.argb == right.argb && left.empty == right.empty;
    }

    public static boolean op_Inequality(Color left, Color right) {
        return !sameValue(left, right);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color && sameValue(this, (Color) obj);
    }

    @Override
    public int hashCode() {
        return argb ^ (empty ? 0x5A5A5A5A : 0);
    }

    @Override
    public String toString() {
        if (empty) {
            return "Color [Empty]";
        }
        return "Color [A=" + (getA() & 0xFF) + ", R=" + (getR() & 0xFF) + ", G=" + (getG() & 0xFF) + ", B="
                + (getB() & 0xFF) + "]";
    }

    // ---- java.awt bridge ----

    /** This colour as a {@code java.awt.Color} with the same ARGB value. */
    public java.awt.Color getNativeObject() {
        return new java.awt.Color(argb, true);
    }

    /** The {@code java.awt.Color} of {@code color}, or null for null. */
    public static java.awt.Color toJava(Color color) {
        return color == null ? null : color.getNativeObject();
    }

    /** The colour of the same ARGB value as {@code color}, or null for null. */
    public static Color fromJava(java.awt.Color color) {
        return color == null ? null : new Color(color.getRGB(), false);
    }
}
