/*
 * Wraps a PixelSource and memoizes its lookup results, while size, palette, indexed flag and
 * getValue pass straight through. The constructor picks a cache by the source's size: a HashMap up
 * to 256 entries, a short array up to 65536, and an int array above that. Each cache calls the
 * source's lookup once per key and answers repeats from storage.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.PixelSource;
import java.util.HashMap;
import java.util.Map;

public final class GlyphRun implements PixelSource {
    private final PixelSource source;
    private final LookupBase table;

    public GlyphRun(PixelSource source) {
        // pick a cache layout by palette size
        if (source.getSize() <= 256) {
            this.table = new HashLookup(source);
        } else if (source.getSize() <= 0x10000) {
            this.table = new ShortLookup(source);
        } else {
            this.table = new IntLookup(source);
        }
        this.source = source;
    }

    @Override
    public int getSize() {
        return this.source.getSize();
    }

    @Override
    public int[] getPalette() {
        return this.source.getPalette();
    }

    @Override
    public boolean isIndexed() {
        return this.source.isIndexed();
    }

    @Override
    public int lookup(int index) {
        return this.table.lookup(index);
    }

    @Override
    public int getValue(int index) {
        return this.source.getValue(index);
    }

    private static abstract class LookupBase {
        protected final PixelSource source;

        protected LookupBase(PixelSource source) {
            this.source = source;
        }

        public abstract int lookup(int index);
    }

    private static class HashLookup extends LookupBase {
        private final Map<Integer, Integer> cache;

        public HashLookup(PixelSource source) {
            super(source);
            this.cache = new HashMap<Integer, Integer>();
        }

        @Override
        public int lookup(int index) {
            // Keys are the full index, so distinct indexes never share an entry, and the map grows
            // by one entry per new index.
            Integer cached = this.cache.get(index);
            if (cached == null) {
                cached = this.source.lookup(index);
                this.cache.put(index, cached);
            }
            return cached.intValue();
        }
    }

    private static class IntLookup extends LookupBase {
        private final int[] intValues;
        private final byte[] filled;

        public IntLookup(PixelSource source) {
            super(source);
            // Both arrays hold 0x1000000 (16,777,216) slots, about 64 MB of ints plus 16 MB of
            // flags, and are allocated up front.
            this.intValues = new int[0x1000000];
            this.filled = new byte[0x1000000];
        }

        @Override
        public int lookup(int index) {
            // Only the low 24 bits pick the slot, so indexes that agree in those bits share one
            // cached value. A slot is marked filled only after the source has answered.
            int slot = index & 0xffffff;
            boolean isCached = (this.filled[slot] & 0xff) > 0;
            int value;
            if (isCached) {
                value = this.intValues[slot];
            } else {
                value = this.source.lookup(index);
                this.filled[slot] = 1;
                this.intValues[slot] = value;
            }
            return value;
        }
    }

    private static class ShortLookup extends LookupBase {
        private final short[] shortValues;
        private final byte[] filled;

        public ShortLookup(PixelSource source) {
            super(source);
            // Uses the same 16,777,216-slot layout as IntLookup, at 32 MB of shorts plus 16 MB of
            // flags.
            this.shortValues = new short[0x1000000];
            this.filled = new byte[0x1000000];
        }

        @Override
        public int lookup(int index) {
            int slot = index & 0xffffff;
            boolean isCached = (this.filled[slot] & 0xff) > 0;
            short value;
            if (isCached) {
                value = this.shortValues[slot];
            } else {
                // Stored as short and read back as unsigned, so results from 0 to 65535 come back
                // unchanged.
                value = (short) this.source.lookup(index);
                this.filled[slot] = 1;
                this.shortValues[slot] = value;
            }
            // A source result of -1 is stored as short -1 and returned as 65535.
            return value & 0xffff;
        }
    }
}
