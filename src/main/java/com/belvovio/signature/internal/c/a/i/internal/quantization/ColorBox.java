/*
 * Accumulates red, green and blue sums for the pixels that fall into one histogram bucket and
 * yields their average as an opaque color. Boxes compare, hash and test equality by pixel count
 * alone, so sorting puts the fullest boxes first.
 */
package com.belvovio.signature.internal.c.a.i.internal.quantization;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.array.ConstructorMember;

public class ColorBox implements ConstructorMember<ColorBox>, Comparable {
    private int count;
    private int redSum;
    private int greenSum;
    private int blueSum;

    public ColorBox(Color value) {
        // Both constructors add one color, so count is at least 1 and toColor never divides by
        // zero.
        this.addColor(value.Clone());
    }

    public ColorBox(int mask, int r, int g, int b) {
        this.addArgb(mask, r, g, b);
    }

    public Color toColor() {
        int r = this.redSum / this.count;
        int g = this.greenSum / this.count;
        int b = this.blueSum / this.count;

        if (r < 0) {
            r = 0;
        }

        if (r > 0xFF) {
            r = 0xFF;
        }

        if (g < 0) {
            g = 0;
        }

        if (g > 0xFF) {
            g = 0xFF;
        }

        if (b < 0) {
            b = 0;
        }

        if (b > 0xFF) {
            b = 0xFF;
        }

        // Alpha is not tracked, so every averaged color is fully opaque.
        return Color.fromArgb(0xFF, r, g, b);
    }

    public void addColor(Color color) {
        this.redSum += (color.getR() & 0xFF);
        this.blueSum += (color.getB() & 0xFF);
        this.greenSum += (color.getG() & 0xFF);
        count++;
    }

    /**
     * mask does not enter the sums; only the three color channels are averaged.
     */
    public void addArgb(int mask, int r, int g, int b) {
        this.redSum += r;
        this.greenSum += g;
        this.blueSum += b;
        count++;
    }

    public static int histogramKey(int r, int g, int b) {
        // Drops the two low bits of each channel and packs the 6-bit results into 18 bits: r=200,
        // g=100, b=7 give 50<<12 + 25<<6 + 1 = 206401.
        return ((r >> 2) << 12) + ((g >> 2) << 6) + (b >> 2);
    }

    @Override
    public int hashCode(){
        // Negated count makes boxes with more pixels order before boxes with fewer.
        return -count;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if ((obj instanceof ColorBox) == false) return false;
        return isSameBox((ColorBox) obj);
    }
    public boolean isSameBox(ColorBox other) {
        if (other == null) return false;
        if (other == this) return true;
        return hashCode() == other.hashCode();
    }

    public int compareWith(ColorBox other) {
        // For counts 10 and 3, this gives -10 - (-3) = -7, so the 10-pixel box sorts first.
        return hashCode() - other.hashCode();
    }
    @Override
    public int compareTo(Object other) {
        return this.compareWith((ColorBox) other);
    }
}
