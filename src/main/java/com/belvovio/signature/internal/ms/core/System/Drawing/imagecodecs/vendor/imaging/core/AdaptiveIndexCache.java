/*
 * Wraps an IndexedPalette and memoizes only indexOfValue, the color-to-index lookup, while every
 * other method passes straight through to the wrapped palette. The constructor picks one cache
 * strategy from the palette's count. That strategy's fetch asks the palette only on the first
 * lookup of a key and answers from its own storage afterwards. Nothing is evicted or invalidated,
 * so if the palette's values change after wrapping, indexOfValue keeps returning the earlier
 * answers.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import java.util.HashMap;
import java.util.Map;

public final class AdaptiveIndexCache implements IndexedPalette {
    private final IndexedPalette source;
    private final BaseCache cache;

    public AdaptiveIndexCache(IndexedPalette source) {
        // Count picks the store: 200 entries use the HashMap, 300 use the short array, and 70000
        // use the int array. Each array store allocates 2^24 slots up front: about 48 MiB for the
        // short variant and 80 MiB for the int variant, counting their flag arrays.
        if (source.getCount() <= 256) {
            cache = new MapCache(source);
        }
        else if (source.getCount() <= 65536) {
            cache = new ShortCache(source);
        }
        else {
            cache = new IntCache(source);
        }
        this.source = source;
    }

    public int getCount() {
        return source.getCount();
    }

    public int[] getIndices() {
        return source.getIndices();
    }

    public DrawingColor[] getEntries() {
        return source.getEntries();
    }

    public boolean isEmpty() {
        return source.isEmpty();
    }

    public int indexOfValue(int argb) {
        return cache.fetch(argb);
    }

    public int indexOfEntry(DrawingColor entry) {
        return source.indexOfEntry(entry);
    }

    public int getValue(int index) {
        return source.getValue(index);
    }

    public DrawingColor getEntry(int index) {
        return source.getEntry(index);
    }

    private static class MapCache extends BaseCache {
        /**
         * Keyed by the full argb, alpha included, so colors that differ only in alpha are looked
         * up separately. Every answer from source is stored, whatever its value.
         */
        private final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

        public MapCache(IndexedPalette source) {
            super(source);
        }

        @Override
        public int fetch(int argb) {
            Integer result = cache.get(argb);
            if (result == null) {
                result = source.indexOfValue(argb);
                cache.put(argb, result);
            }

            return result;
        }
    }

    private static class ShortCache extends BaseCache {
        private final short[] cache = new short[16777216]; // 3 bytes colors
        private final byte[] features = new byte[16777216];

        public ShortCache(IndexedPalette source) {
            super(source);
        }

        @Override
        public int fetch(int argb) {
            short result;
            // Masking to the low 24 bits drops alpha, so argb values that differ only in alpha
            // share one slot and get whichever answer was stored first.
            int index = argb & 0x00FFFFFF;
            // features marks filled slots; cache alone cannot, because 0 is a valid palette index.
            if (TypeHelper.castToInt(features[index], 6) > 0) {
                result = cache[index];
            } else {
                result = TypeHelper.castToShort(Integer.valueOf(source.indexOfValue(argb)), 9);
                features[index] = 1;
                cache[index] = result;
            }

            // Reads the stored short as unsigned, so a stored bit pattern of -25536 comes back as
            // 40000, letting indices up to 65535 fit.
            return result & 0xFFFF;
        }
    }

    private static class ByteCache extends BaseCache {
        private final byte[] cache = new byte[16777216]; // 3 bytes colors
        private final byte[] features = new byte[16777216];

        public ByteCache(IndexedPalette source) {
            super(source);
        }


        @Override
        public int fetch(int argb) {
            byte result;
            int index = argb & 0x00FFFFFF;
            if (TypeHelper.castToInt(features[index], 6) > 0) {
                result = cache[index];
            } else {
                result = TypeHelper.castToByte(Integer.valueOf(source.indexOfValue(argb)), 9);
                features[index] = 1;
                cache[index] = result;
            }

            return TypeHelper.castToInt(result, 6);
        }
    }

    private static class IntCache extends BaseCache {
        /**
         * Same 24-bit keying and fill flags as ShortCache, but with int slots for counts above
         * 65536.
         */
        private final int[] cache = new int[16777216]; // 3 bytes colors
        private final byte[] features = new byte[16777216];

        public IntCache(IndexedPalette source) {
            super(source);
        }

        @Override
        public int fetch(int argb) {
            int result;
            int index = argb & 0x00FFFFFF;
            if (TypeHelper.castToInt(features[index], 6) > 0) {
                result = cache[index];
            } else {
                result = source.indexOfValue(argb);
                features[index] = 1;
                cache[index] = result;
            }

            return result;
        }
    }


    private static abstract class BaseCache {
        protected final IndexedPalette source;

        protected BaseCache(IndexedPalette source) {
            this.source = source;
        }

        public abstract int fetch(int argb);
    }
}
