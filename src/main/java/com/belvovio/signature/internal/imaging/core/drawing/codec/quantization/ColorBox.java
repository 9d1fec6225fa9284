/*
 * Sums the ARGB channels of the pixels added to one bucket and returns their average as an opaque
 * color. packKey builds the bucket key, and boxes are ordered by count, with the most used first.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;

// Accumulates the colors that share a packed key
public class ColorBox implements Comparable {
    /**
     * Number of pixels added so far; the constructor adds one, so it is at least 1 and toColor
     * never divides by zero.
     */
    private int count;
    private int sumA;
    private int sumR;
    private int sumG;
    private int sumB;

    public ColorBox(int a, int r, int g, int b) {
        accumulate(a, r, g, b);
    }

    /**
     * Keeps the top six bits of each channel, so r=255, g=128, b=4 gives 63<<12 + 32<<6 + 1 =
     * 260097, within 0..262143.
     */
    public static int packKey(int r, int g, int b) {
        return ((r >> 2) << 12) + ((g >> 2) << 6) + ((b >> 2));
    }

    /**
     * Output alpha is fixed at 0xFF, whatever alpha values were added.
     */
    public Color2 toColor() {
        int r = sumR / count;
        int g = sumG / count;
        int b = sumB / count;
        if (r < 0) r = 0;
        if (r > 255) r = 255;
        if (g < 0) g = 0;
        if (g > 255) g = 255;
        if (b < 0) b = 0;
        if (b > 255) b = 255;
        return Color2.fromArgbComponents(0xFF, r, g, b);
    }

    public void accumulate(int a, int r, int g, int b) {
        sumA += a;
        sumR += r;
        sumG += g;
        sumB += b;
        count += 1;
    }

    @Override
    public int hashCode() {
        // Negated so that ascending order puts larger counts first; equals and compareTo depend
        // only on this value.
        return -count;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ColorBox)) return false;

        return isSameKey((ColorBox) obj);
    }

    public boolean isSameKey(ColorBox other) {
        if (other == null) return false;
        if (other == this) return true;

        return this.hashCode() == other.hashCode();
    }

    public int compareKeys(ColorBox other) {
        // Equals other.count minus this.count, so counts 3 and 7 give 4 and the box with 7 sorts
        // ahead.
        return this.hashCode() - other.hashCode();
    }

    @Override
    public int compareTo(Object o) {
        return compareKeys((ColorBox) o);
    }
}
