/*
 * Groups colors that share a 6-bit-per-channel bucket: it adds up their channel values and counts
 * them, and turns those sums into one opaque average color. Equality and ordering both go through
 * hashCode, which is the negated count. Buckets with more members therefore sort first, and two
 * different buckets with the same count compare as equal.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class ColorBucket implements Equatable<ColorBucket>, Comparable {
    
    private int sumA;
    private int sumR;
    private int sumG;
    private int sumB;
    private int count;
    
    /**
     * Starts the bucket with count 1, so toColor never divides by zero.
     */
    public ColorBucket(int a, int r, int g, int b) {
        this.add(a, r, g, b);
    }
    
    /**
     * Each sum is integer-divided by the count and clamped to 0..255; sumA is ignored and alpha is
     * always 255. For example, red sums of 301 over 2 colors give 150.
     */
    public final ColorValue toColor() {
        int r = sumR / count;
        int g = sumG / count;
        int b = sumB / count;
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }
        return ColorValue.fromArgb(255, r, g, b);
    }
    
    // keeps the top 6 bits of each channel
    public static int toBucketIndex(int r, int g, int b) {
        // For r=255, g=0, b=4 this gives (63<<12)+0+1 = 258049, and indexes span 0..262143.
        return ((r >> 2) << 12) + ((g >> 2) << 6) + (b >> 2);
    }
    
    public final void add(int a, int r, int g, int b) {
        sumA += a;
        sumR += r;
        sumG += g;
        sumB += b;
        count++;
    }
    
    @Override
    public int hashCode() {
        // Negated so that an ascending sort puts the most populous buckets first.
        return -this.count;
    }
    
    @Override
    public boolean equals(Object obj) {
        ColorBucket bucket = Operators.as(obj, ColorBucket.class);
        return this.sameAs(bucket);
    }
    
    public final boolean sameAs(ColorBucket otherObj) {
        if (ObjectUtils.referenceEquals(otherObj, null)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, otherObj)) {
            return true;
        }
        if (ObjectUtils.getType(this) != ObjectUtils.getType(otherObj)) {
            return false;
        }
        // Two distinct buckets are equal whenever their counts match, whatever their colors.
        return this.hashCode() == otherObj.hashCode();
    }
    
    public final int compareByHash(ColorBucket other) {
        return this.hashCode() - other.hashCode();
    }
    
    @Override
    public int compareTo(Object obj) {
        return this.compareByHash((ColorBucket) obj);
    }
}
