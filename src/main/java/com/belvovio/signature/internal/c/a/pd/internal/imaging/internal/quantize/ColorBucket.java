/*
 * Collects RGB sums and a pixel count for one group of similar colors and returns their average as
 * an opaque color. Equality, hashing and ordering all depend on the count alone, through hashCode
 * returning its negative. Sorting buckets in ascending order therefore puts the most populous
 * first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.EquatableComparable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

public class ColorBucket implements EquatableComparable<ColorBucket>, Comparable {
    private int count;
    private int sumR;
    private int sumG;
    private int sumB;

    public ColorBucket(Color2 color) {
        addColor(color.Clone());
    }

    public ColorBucket(int a, int r, int g, int b) {
        addArgb(a, r, g, b);
    }

    // packs the top six bits of each channel into one key
    public static int bucketKey(int red, int green, int blue) {
        // Example: red 255, green 128, blue 4 give 63<<12 + 32<<6 + 1 = 260097.
        return (red >> 2 << 12) + (green >> 2 << 6) + (blue >> 2);
    }

    public Color2 getAverage() {
        // Both constructors add one color, so count is at least 1 here; integer division truncates
        // the mean.
        int r = sumR / count;
        int g = sumG / count;
        int b = sumB / count;
        r = r < 0 ? 0 : r;
        r = r > 255 ? 255 : r;
        g = g < 0 ? 0 : g;
        g = g > 255 ? 255 : g;
        b = b < 0 ? 0 : b;
        b = b > 255 ? 255 : b;
        // Alpha is fixed at 255 because the alpha values passed in are never summed.
        return Color2.fromArgb(255, r, g, b);
    }

    public void addColor(Color2 color) {
        sumR += color.getR() & 0xFF;
        sumB += color.getB() & 0xFF;
        sumG += color.getG() & 0xFF;
        count++;
    }

    public void addArgb(int a, int r, int g, int b) {
        sumR += r;
        sumG += g;
        sumB += b;
        count++;
    }

    @Override
    public int hashCode() {
        return -count;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ColorBucket)) {
            return false;
        }
        return sameAs((ColorBucket) o);
    }

    public boolean sameAs(ColorBucket other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        return hashCode() == other.hashCode();
    }

    public int compareKey(ColorBucket other) {
        // Counts 5 and 3 give keys -5 and -3, so the difference of -2 orders the larger bucket
        // first.
        return hashCode() - other.hashCode();
    }

    @Override
    public int compareTo(Object obj) {
        return compareKey((ColorBucket) obj);
    }
}
