/*
 * Wraps a TileData and memoizes its getOffset lookups, while the other queries go straight to the
 * wrapped source. The constructor picks one cache from two tests: whether any entry from
 * getOffsets has an alpha byte other than 0xff, and how large getWidth is. Sources with only
 * opaque entries get a cache keyed on the low 24 bits of the lookup value. Otherwise the full
 * 32-bit value is the key, and that cache is built through wrapIfPossible, which falls back to the
 * uncached source on OutOfMemoryError. getOffset, getPaletteIndex and indexOf all read through the
 * chosen cache.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.core.imaging.engine.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public final class PaletteMapper implements TileData {

    /**
     * Answers every query except the lookups, including getWidth and getOffsets, because the cache
     * types throw on those.
     */
    private final TileData source;
    /**
     * Either a cache wrapper or, after an allocation failure, the source itself, in which case
     * lookups are not cached.
     */
    private final TileData cache;

    public PaletteMapper(TileData image) {
        // Any entry that is not fully opaque keeps the alpha byte in the cache key.
        boolean palette = false;
        for (int offset : image.getOffsets()) {
            // Tests the top byte of each entry. For example, 0x80FF0000 has 0x80 there and selects
            // the full-key cache, and the scan stops at the first such entry.
            if (((offset >> 24) & 0xff) != 0xff) {
                palette = true;
                break;
            }
        }
        // The cached value type is the smallest one that can hold every entry index.
        if (image.getWidth() <= 0x100) {
            if (palette) {
                // May return image unchanged if building the cache runs out of memory. The masked
                // caches below are built directly, with no such fallback.
                cache = ByteIndexCache.wrapIfPossible(image);
            } else {
                cache = new MaskedByteCache(image);
            }
        } else if (image.getWidth() <= 0x10000) {
            if (palette) {
                cache = ShortIndexCache.wrapIfPossible(image);
            } else {
                cache = new MaskedShortCache(image);
            }
        } else {
            if (palette) {
                cache = IntIndexCache.wrapIfPossible(image);
            } else {
                cache = new MaskedIntCache(image);
            }
        }

        this.source = image;
    }

    // region Static nested types

    private static class ByteIndexCache extends IndexMapperBase {
        /**
         * Maps each lookup value to its result, stored as a signed byte. Entries are only added
         * and never removed, so the map grows with every distinct value looked up.
         */
        private final Dictionary2<Integer, Byte> cache = new Dictionary2<Integer, Byte>();

        public ByteIndexCache(TileData source) {
            super(source);
        }

        /**
         * Catches OutOfMemoryError from building the wrapper and hands back source, so the mapper
         * still works, just without caching.
         */
        public static TileData wrapIfPossible(TileData source) {
            try {
                return new ByteIndexCache(source);
            } catch (OutOfMemoryError e) {
                return source;
            }
        }

        @Override
        public int getOffset(int index) {
            byte result;

            Integer i = index;
            java.lang.Byte[] temp_b = {(byte) 0};
            // tryGetValue reports a hit through its return value and writes the stored byte into
            // temp_b[0]. On a miss, that slot's content is replaced below.
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                // Only the low 8 bits of the source result survive the cast, so a result must lie
                // between 0 and 255 to come back unchanged.
                result = (byte) source.getOffset(index);
                cache.put(i, result);
            }
            // Masking undoes sign extension: a source result of 200 is stored as (byte) -56 and
            // returned as -56 & 0xff = 200.
            return result & 0xff;
        }
    }

    private static class ShortIndexCache extends IndexMapperBase {
        private Dictionary2<Integer, Short> cache = new Dictionary2<Integer, Short>();

        public ShortIndexCache(TileData source) {
            super(source);
        }

        public static TileData wrapIfPossible(TileData source) {
            try {
                return new ShortIndexCache(source);
            } catch (OutOfMemoryError e) {
                return source;
            }
        }

        @Override
        public int getOffset(int index) {
            short result;

            Integer i = index;
            java.lang.Short[] temp_b = {(short) 0};
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                result = (short) source.getOffset(index);
                cache.put(i, result);
            }
            // The same widening for 16 bits: 40000 is stored as (short) -25536 and comes back as
            // 40000.
            return result & 0xffff;
        }
    }

    private static class IntIndexCache extends IndexMapperBase {
        private Dictionary2<Integer, Integer> cache = new Dictionary2<Integer, Integer>();

        private IntIndexCache(TileData source) {
            super(source);
        }

        public static TileData wrapIfPossible(TileData source) {
            try {
                return new IntIndexCache(source);
            } catch (OutOfMemoryError e) {
                return source;
            }
        }

        @Override
        public int getOffset(int index) {
            int result;

            Integer i = index;
            java.lang.Integer[] temp_b = {0};
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                result = source.getOffset(index);
                cache.put(i, result);
            }
            return result;
        }

    }

    private static class MaskedByteCache extends IndexMapperBase {
        private Dictionary2<Integer, Byte> cache = new Dictionary2<Integer, Byte>();

        public MaskedByteCache(TileData source) {
            super(source);
        }

        @Override
        public int getOffset(int index) {
            byte result;

            // Dropping the alpha byte makes lookups that differ only in alpha share one entry. For
            // example, 0xFF336699 and 0x80336699 both use key 0x336699, and the second lookup gets
            // the result cached for the first.
            Integer i = index & 0xffffff;
            java.lang.Byte[] temp_b = {(byte) 0};
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                result = (byte) source.getOffset(index);
                cache.put(i, result);
            }
            return result & 0xff;
        }
    }

    private static class MaskedShortCache extends IndexMapperBase {
        private Dictionary2<Integer, Short> cache = new Dictionary2<Integer, Short>();

        public MaskedShortCache(TileData source) {
            super(source);
        }

        @Override
        public int getOffset(int index) {
            short result;

            Integer i = index & 0xffffff;
            java.lang.Short[] temp_b = {(short) 0};
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                result = (short) source.getOffset(index);
                cache.put(i, result);
            }
            return result & 0xffff;
        }
    }

    private static class MaskedIntCache extends IndexMapperBase {
        private Dictionary2<Integer, Integer> cache = new Dictionary2<Integer, Integer>();

        public MaskedIntCache(TileData source) {
            super(source);
        }

        @Override
        public int getOffset(int index) {
            int result;

            Integer i = index & 0xffffff;
            java.lang.Integer[] temp_b = {0};
            boolean temp_boolean = cache.tryGetValue(i, temp_b);
            result = temp_b[0];
            if (!temp_boolean) {
                result = source.getOffset(index);
                cache.put(i, result);
            }
            return result;
        }
    }

    /**
     * Supports only getOffset. Every other TileData method throws NotImplementedException2, which
     * is why PaletteMapper forwards those calls to its source rather than to the cache.
     */
    private static abstract class IndexMapperBase implements TileData {
        protected final TileData source;

        protected IndexMapperBase(TileData source) {
            this.source = source;
        }

        public abstract int getOffset(int index);

        public final int getWidth() {
            throw new NotImplementedException2();
        }

        public final int[] getOffsets() {
            throw new NotImplementedException2();
        }

        public final DrawingColor[] getSegments() {
            throw new NotImplementedException2();
        }

        public final boolean isEmpty() {
            throw new NotImplementedException2();
        }

        public final int indexOf(DrawingColor color) {
            throw new NotImplementedException2();
        }

        public final int getValue(int index) {
            throw new NotImplementedException2();
        }

        public final DrawingColor getSegment(int index) {
            throw new NotImplementedException2();
        }
    }

    // endregion

    public final int getWidth() {
        return source.getWidth();
    }

    public final int[] getOffsets() {
        return source.getOffsets();
    }

    public final DrawingColor[] getSegments() {
        return source.getSegments();
    }

    public final boolean isEmpty() {
        return source.isEmpty();
    }

    /**
     * Goes through the chosen cache, so repeated values are answered from it unless the
     * constructor fell back to the source.
     */
    public final int getOffset(int index) {
        return cache.getOffset(index);
    }

    /**
     * Performs the same lookup as getOffset under a second name, with the argument as the key.
     */
    public final int getPaletteIndex(int offset) {
        return cache.getOffset(offset);
    }

    public final int indexOf(DrawingColor color) {
        // Uses the color's ARGB int as the lookup value, so with the masked caches, colors that
        // differ only in alpha give the same result.
        return getOffset(color.getArgbInt());
    }

    public final int getValue(int offset) {
        return source.getValue(offset);
    }

    public final DrawingColor getSegment(int index) {
        return source.getSegment(index);
    }
}
