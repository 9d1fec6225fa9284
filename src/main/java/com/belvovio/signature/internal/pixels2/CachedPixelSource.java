/*
 * Wraps a PathData so that getValueAt results are remembered per index, while every other call
 * goes straight to the wrapped source. The constructor picks one of six cache types: byte, short
 * or int storage by the source's count, and a palette or opaque variant by whether any value has
 * an alpha byte below 0xFF. The inner caches implement only getValueAt and throw on every other
 * member, so they serve only as the cache field.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.core.lib.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.pathcallbacks.PathData;

public final class CachedPixelSource implements PathData {
    private final PathData source;
    private final PathData cache;

    public CachedPixelSource(PathData source) {
        // Scans the values and stops at the first one whose top byte is not 0xFF; for example
        // 0x80FF0000 marks partial alpha and 0xFFFF0000 does not.
        boolean partialAlpha = false;
        for (int value : source.getValues())
        {
            if (((value >> 24) & 0xFF) != 0xFF)
            {
                partialAlpha = true;
                break;
            }
        }
        // A count of up to 256 selects byte storage and up to 65536 selects short storage, so 256
        // still uses bytes and 257 moves to shorts.
        if (source.getCount() <= 256)
        {
            // The palette variants go through create, which can fall back to the uncached source,
            // while the opaque variants are constructed directly.
            this.cache = partialAlpha ? PaletteByteCache.create(source) : new OpaqueByteCache(source);
        }
        else if (source.getCount() <= 65536)
        {
            this.cache = partialAlpha ? PaletteShortCache.create(source) : new OpaqueShortCache(source);
        }
        else
        {
            this.cache = partialAlpha ? PaletteIntCache.create(source) : new OpaqueIntCache(source);
        }
        this.source = source;
    }

    @Override
    public final int getCount()
    {
        return source.getCount();
    }

    @Override
    public final int[] getValues()
    {
        return source.getValues();
    }

    @Override
    public final ColorValue[] getSegments()
    {
        return source.getSegments();
    }

    @Override
    public final boolean isClosed()
    {
        return source.isClosed();
    }

    @Override
    public final int getValueAt(int index)
    {
        return cache.getValueAt(index);
    }

    @Override
    public final int getIndexAt(int value)
    {
        return source.getIndexAt(value);
    }

    private static class PaletteByteCache extends AbstractPixelCache {
        private final Dictionary<Integer, Byte> byteCache = new Dictionary<Integer, Byte>();

        public PaletteByteCache(PathData source) {
            super(source);
        }

        /**
         * Returns the source itself instead of a cache if building the cache throws
         * OutOfMemoryError, so callers still get a working PathData without memoisation.
         */
        public static PathData create(PathData source)
        {
            try
            {
                return new PaletteByteCache(source);
            }
            catch (OutOfMemoryError tmp)
            {
                return source;
            }
        }

        @Override
        public int getValueAt(int index)
        {
            // The key is the full index, so each distinct index gets its own entry.
            final int key = index;
            // The single-element array is the out parameter of tryGetValue, and its initial 0 is
            // replaced by the stored value when one is found.
            Byte[] amt = {(byte) 0};
            boolean missing = !byteCache.tryGetValue(key, amt);
            byte value = amt[0];
            if (missing)
            {
                // On a miss the value is narrowed to a byte before storing, so only its low 8 bits
                // survive; 0x1A3 is returned as 0xA3 on this call and on every later call.
                value = (byte) source.getValueAt(index);
                byteCache.addItem(key, value);
            }

            // Masking undoes byte sign extension, so a stored 0xA3 comes back as 163 rather than
            // -93.
            return value & 0xFF;
        }
    }

    private static class PaletteShortCache extends AbstractPixelCache {
        private Dictionary<Integer, Short> shortCache = new Dictionary<Integer, Short>();

        public PaletteShortCache(PathData source) {
            super(source);
        }

        public static PathData create(PathData source)
        {
            try
            {
                return new PaletteShortCache(source);
            }
            catch (OutOfMemoryError tmp)
            {
                return source;
            }
        }

        @Override
        public int getValueAt(int index)
        {
            final int key = index;
            Short[] amt = {(short) 0};
            boolean missing = !shortCache.tryGetValue(key, amt);
            short value = amt[0];
            if (missing)
            {
                // As with bytes, only the low 16 bits of the source value are stored, and they are
                // returned unsigned.
                value = (short) source.getValueAt(index);
                shortCache.addItem(key, value);
            }

            return value & 0xFFFF;
        }
    }

    private static class PaletteIntCache extends AbstractPixelCache {
        private Dictionary<Integer, Integer> intCache = new Dictionary<Integer, Integer>();

        private PaletteIntCache(PathData source) {
            super(source);
        }

        public static PathData create(PathData source)
        {
            try
            {
                return new PaletteIntCache(source);
            }
            catch (OutOfMemoryError tmp)
            {
                return source;
            }
        }

        @Override
        public int getValueAt(int index)
        {
            final int key = index;
            Integer[] amt = {0};
            boolean missing = !intCache.tryGetValue(key, amt);
            int value = amt[0];
            if (missing)
            {
                // Int storage keeps the value unchanged, so no masking is needed on return.
                value = source.getValueAt(index);
                intCache.addItem(key, value);
            }

            return value;
        }
    }

    private static class OpaqueByteCache extends AbstractPixelCache {
        private Dictionary<Integer, Byte> byteCache = new Dictionary<Integer, Byte>();

        public OpaqueByteCache(PathData source) {
            super(source);
        }

        @Override
        public int getValueAt(int index)
        {
            // Only the low 24 bits form the key, so indices that differ only in the top byte share
            // an entry; 0xFF000010 and 0x00000010 both map to 0x10 and return whichever was cached
            // first.
            final int key = index & 0x00FFFFFF;
            Byte[] amt = {(byte) 0};
            boolean missing = !byteCache.tryGetValue(key, amt);
            byte value = amt[0];
            if (missing)
            {
                value = (byte) source.getValueAt(index);
                byteCache.addItem(key, value);
            }

            return value & 0xFF;
        }
    }

    private static class OpaqueShortCache extends AbstractPixelCache {
        private Dictionary<Integer, Short> shortCache = new Dictionary<Integer, Short>();

        public OpaqueShortCache(PathData source) {
            super(source);
        }

        @Override
        public int getValueAt(int index)
        {
            // Uses the same 24-bit key folding as the byte variant, and the value keeps only its
            // low 16 bits.
            final int key = index & 0x00FFFFFF;
            Short[] amt = {(short) 0};
            boolean missing = !shortCache.tryGetValue(key, amt);
            short value = amt[0];
            if (missing)
            {
                value = (short) source.getValueAt(index);
                shortCache.addItem(key, value);
            }

            return value & 0xFFFF;
        }
    }

    private static class OpaqueIntCache extends AbstractPixelCache {
        private Dictionary<Integer, Integer> intCache = new Dictionary<Integer, Integer>();

        public OpaqueIntCache(PathData source) {
            super(source);
        }

        @Override
        public int getValueAt(int index)
        {
            // Uses the same 24-bit key folding, and the cached value is the full int from the
            // source for the first index seen with that key.
            final int key = index & 0x00FFFFFF;
            Integer[] amt = {0};
            boolean missing = !intCache.tryGetValue(key, amt);
            int value = amt[0];
            if (missing)
            {
                value = source.getValueAt(index);
                intCache.addItem(key, value);
            }

            return value;
        }
    }

    /**
     * Holds the wrapped source for the subclasses; every PathData member except getValueAt throws
     * NotImplementedException.
     */
    private abstract static class AbstractPixelCache implements PathData {
        protected final PathData source;

        protected AbstractPixelCache(PathData source) {

            this.source = source;
        }

        @Override
        public final int getCount()
        {
            throw new NotImplementedException();
        }

        @Override
        public final int[] getValues()
        {
            throw new NotImplementedException();
        }

        @Override
        public final ColorValue[] getSegments()
        {
            throw new NotImplementedException();
        }

        @Override
        public final boolean isClosed()
        {
            throw new NotImplementedException();
        }

        @Override
        public final int getIndexAt(int value)
        {
            throw new NotImplementedException();
        }
    }
}
