/*
 * Quantizes colors through a cache that maps each distinct source ARGB color to a holder, and each
 * holder's value is later replaced by the nearest color in a palette. Subclasses build the palette
 * through quantize or paletteFor, and create chooses the subclass. Callers first register colors
 * with addColors, quantizeColors or registerColors, then fix the holder values with applyPalette
 * or quantizeColors, and finally rewrite pixels with mapColor or applyMapping. The cache stays on
 * the instance, so colors from several calls build up in it.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Holds information about the quantization process in general.
 */
/*package*/ abstract class PaletteQuantizer {
    /**
     * Keys are the original colors; holder values start equal to their key until a palette pass
     * changes them.
     */
    private Dictionary2<Integer, IntHolder> cache = new Dictionary2<Integer, IntHolder>();
    private int bits;
    private int metric;

    public PaletteQuantizer() {
    }

    public final Dictionary2<Integer, IntHolder> getCache() {
        if (cache == null) {
            cache = new Dictionary2<Integer, IntHolder>();
        }
        return cache;
    }

    protected final int getBits() {
        return bits;
    }

    protected final void setBits(int value) {
        bits = value;
    }

    protected final int getMetric() {
        return metric;
    }

    protected final void setMetric(int value) {
        metric = value;
    }

    /**
     * Returns image quantizer for specified palette building algorithm.
     * @param algorithm Palette building algorithm
     * @return Instance of the quantizer.
     */
    public static PaletteQuantizer create(int algorithm) {
        // Algorithm 0 yields no quantizer, 1 yields a ColorQuantizer, and any other value throws.
        switch (algorithm) {
            case 0:
                return null;
            case 1:
                return new ColorQuantizer();
            default:
                throw new ArgumentException2("Not supported");
        }
    }

    public static boolean hasPowerOfTwoSize(TileData palette) {
        int[] offsets = palette.getSegments();
        int length = offsets.length;
        // A length is a power of two when clearing its lowest set bit leaves zero: 16 & 15 is 0,
        // so it passes, but 12 & 11 is 8, so it fails.
        return (length >= 2) && (length <= 256) && ((length & (length - 1)) == 0);
    }

    /**
     * When overridden in inheriting class quantizes list of colors.
     * @param pixels List of colors specified as ARGB packed integers.
     * @param maxColors Maximum number of colors to return.
     */
    public abstract TileData quantize(int[] pixels, int maxColors);

    public void addColors(int[] pixels) {
        registerColors(pixels, true);
    }

    public abstract TileData paletteFor(int bitCount);

    public final void applyPalette(TileData palette) {
        if (cache != null) {
            // Each holder is moved from its current value to the nearest palette color, so a
            // second call starts from the values left by the first.
            Iterator iterator = cache.getEntryIterator();
            try {
                while (iterator.hasNext()) {
                    BucketEntry entry = (BucketEntry) iterator.next();
                    ((IntHolder) entry.getValue()).setValue(nearestColor(((IntHolder) entry.getValue()).getValue(), palette));
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, Releasable.class)) {
                    ((Releasable)iterator).release();
                }
            }
        }
    }

    public final int nearestColor(int color, TileData palette) {
        // If the palette is empty, the loop never runs and the input color is returned unchanged.
        int minDistance = Integer.MAX_VALUE;
        int[] offsets = palette.getOffsets();

        int nc = color;
        for (int pc : offsets) {
            int d = colorDistance(color, pc, this.getMetric());
            // An exact match returns at once because nothing can be closer.
            if (d == 0) {
                return color;
            }
            // Strict less-than keeps the earliest of several equally close palette colors.
            if (d < minDistance) {
                minDistance = d;
                nc = pc;
            }
        }

        return nc;
    }

    public final int mapColor(int color) {
        // Colors that were never registered pass through unchanged.
        if (cache.containsKey(color)) {
            return cache.get(color).getValue();
        } else {
            return color;
        }
    }

    public final int[] quantizeColors(int[] pixels, TileData palette, int metric) {
        // With clear set to false, new colors are added only if the cache is empty, so later calls
        // map against the colors already cached.
        registerColors(pixels, false);
        Iterator iterator = cache.getEntryIterator();
        try {
            while (iterator.hasNext()) {
                BucketEntry entry = (BucketEntry) iterator.next();
                ((IntHolder) entry.getValue()).setValue(nearestColor(((IntHolder) entry.getValue()).getValue(), palette));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable)iterator).release();
            }
        }
        this.setMetric(metric);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mapColor(pixels[i]);
        }
        return pixels;
    }

    public final int[] applyMapping(int[] pixels, TileData palette, int metric) {
        this.setMetric(metric);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mapColor(pixels[i]);
        }
        return pixels;
    }

    protected final void registerColors(int[] pixels, boolean clear) {
        // An existing key is not added again, so duplicate pixels share one holder.
        if ((cache.size() == 0) || clear) {
            for (int i = 0; i < pixels.length; i++) {
                if (!cache.containsKey(pixels[i])) {
                    cache.add(pixels[i], new IntHolder(pixels[i]));
                }
            }
        }
    }

    private static int colorDistance(int argb1, int argb2, int metric) {
        if (metric == 0) {
            // Each channel is masked to 0 to 255 before it is compared.
            int a1 = (byte)((argb1 >> 24)) & 0xFF;
            int r1 = (byte)((argb1 >> 16) & 0xFF) & 0xFF;
            int g1 = (byte)((argb1 >> 8) & 0xFF) & 0xFF;
            int b1 = (byte)((argb1) & 0xFF) & 0xFF;

            int a2 = (byte)((argb2 >> 24)) & 0xFF;
            int r2 = (byte)((argb2 >> 16) & 0xFF) & 0xFF;
            int g2 = (byte)((argb2 >> 8) & 0xFF) & 0xFF;
            int b2 = (byte)((argb2) & 0xFF) & 0xFF;

            // Gives the squared Euclidean distance over all four channels; for example, 0xFF000000
            // against 0xFF0000FF differs only in blue, giving 255 squared = 65025. The largest
            // result, 4 × 65025 = 260100, fits in an int.
            return (a1 - a2) * (a1 - a2) +
                    (r1 - r2) * (r1 - r2) +
                    (g1 - g2) * (g1 - g2) +
                    (b1 - b2) * (b1 - b2);
        }
        else {
            // Metric 0 is the only one handled; any other metric throws.
            throw new NotImplementedException2();
        }
    }
}
