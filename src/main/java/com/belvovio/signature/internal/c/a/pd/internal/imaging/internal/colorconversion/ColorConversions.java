package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

/**
 * Static helpers for converting between packed 32-bit ARGB and other color layouts.
 */
public final class ColorConversions {
    /**
     * Creates a color from a 32-bit ARGB value.
     *
     * @param argb Packed color in {@code 0xAARRGGBB} layout.
     * @return Equivalent color instance.
     */
    public static Color2 argbToColor(int argb) {
        // The signed shift copies the sign bit into the high bits, so each channel is masked to
        // keep it in 0..255 even when alpha is 0x80 or above.
        return Color2.fromArgb((argb >> 24) & 0xff, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
    }

    /**
     * Converts a 16-bit RGB565 value to an opaque color.
     *
     * @param rgb565 Values packed as five red bits, six green bits, and five blue bits.
     * @return Opaque color with expanded 8-bit channels.
     */
    public static Color2 rgb565ToColor(int rgb565) {
        // Replicate high bits into low bits during channel expansion.
        int r = (rgb565 & 0xffff & 0xf800) >> 11;
        // Copying the top bits into the freed low bits maps 0 to 0 and 31 to 255 (248 | 7), so
        // full intensity stays full.
        r = (r << 3 | r >> 2) & 0xff;
        int g = (rgb565 & 0xffff & 0x7e0) >> 5;
        // Green has six bits, so only two low bits are refilled: 63 becomes 252 | 3 = 255.
        g = (g << 2 | g >> 4) & 0xff;
        int b = rgb565 & 0xffff & 0x1f;
        b = (b << 3 | b >> 2) & 0xff;

        return Color2.fromArgb(r, g, b);
    }

    /**
     * Converts a color to packed RGB565 using rounded channel scaling.
     *
     * @param color Source color; alpha is ignored.
     * @return RGB565 value where red uses 5 bits, green uses 6 bits, and blue uses 5 bits.
     */
    public static int toRgb565(Color2 color) {
        // RGB565 keeps 5 red/blue bits and 6 green bits.
        return ((scaleChannel(color.getR(), 31) << 11) + (scaleChannel(color.getG(), 63) << 5) + scaleChannel(color.getB(), 31)) & 0xffff;
    }

    /**
     * Calculates squared ARGB distance without taking a square root.
     *
     * @param c1 First color.
     * @param c2 Second color.
     * @return Sum of squared channel differences, including alpha.
     */
    public static int colorDistance(Color2 c1, Color2 c2) {
        int dA = (c1.getA() & 0xff) - (c2.getA() & 0xff);
        int dR = (c1.getR() & 0xff) - (c2.getR() & 0xff);
        int dG = (c1.getG() & 0xff) - (c2.getG() & 0xff);
        int dB = (c1.getB() & 0xff) - (c2.getB() & 0xff);
        // The largest result is 4 * 255 * 255 = 260100, which fits in an int.
        return dA * dA + dR * dR + dG * dG + dB * dB;
    }

    private static int scaleChannel(byte channel, int scale) {
        int scaled = (channel & 0xff) * scale + 128;
        // This divides by 255 with rounding and no division: for 255 * 31, 8033 and then 8064
        // shift down to 31, and 128 gives 16 (15.56 rounded).
        return (scaled + (scaled >> 8)) >> 8;
    }

    private ColorConversions() {
    }
}
