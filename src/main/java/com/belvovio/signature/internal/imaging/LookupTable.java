package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an IndexMap so that get is served through a per-index store chosen by the source's count,
 * while getCount, toArray and indexOf pass straight to the source. Up to 256 entries a HashMap
 * keeps each fetched value; up to 65536 a short array is used, and otherwise an int array, each
 * paired with a flag byte per slot.
 */
public final class LookupTable implements IndexMap {
    private final IndexMap source;
    private final LookupTable.LookupBase lookup;

    public LookupTable(IndexMap source) {
        // The count is read once here; for example, a count of 300 selects ShortArrayLookup and a
        // count of 70000 selects IntArrayLookup.
        if (source.getCount() <= 256) {
            lookup = new MapLookup(source);
        } else if (source.getCount() <= 65536) {
            lookup = new ShortArrayLookup(source);
        } else {
            lookup = new IntArrayLookup(source);
        }

        this.source = source;
    }

    @Override
    public final int getCount() {
        return this.source.getCount();
    }

    @Override
    public final int[] toArray() {
        return this.source.toArray();
    }

    @Override
    public int get(int index) {
        return this.lookup.get(index);
    }

    @Override
    public int indexOf(int value) {
        return this.source.indexOf(value);
    }

    private abstract static class LookupBase {
        protected final IndexMap source;

        protected LookupBase(IndexMap source) {
            this.source = source;
        }

        public abstract int get(int i);
    }

    private static class MapLookup extends LookupTable.LookupBase {
        private final Map<Integer, Integer> cache = new HashMap();

        public MapLookup(IndexMap source) {
            super(source);
        }

        @Override
        public int get(int i) {
            // The first get of an index calls the source and stores the boxed result; later calls
            // for that index return the stored value without touching the source.
            Integer value = this.cache.get(i);
            if (value == null) {
                value = this.source.get(i);
                this.cache.put(i, value);
            }

            return value.intValue();
        }
    }

    private static class ShortArrayLookup extends LookupTable.LookupBase {
        /**
         * Both arrays have 16777216 entries whatever the source count, so they are allocated in
         * full when the object is built.
         */
        private final short[] values = new short[16777216];
        private final byte[] flags = new byte[16777216];

        public ShortArrayLookup(IndexMap source) {
            super(source);
        }

        @Override
        public int get(int i) {
            short value;
            // Only the low 24 bits pick the slot, so indices 5 and 16777221 share one entry.
            int index = i & 16777215;
            if (TypeHelper.getBitAt(Byte.valueOf(this.flags[index]), 6) > 0) {
                value = this.values[index];
            } else {
                // The source value is converted to a short before being stored, and the return
                // masks it with 0xFFFF, so a stored -1 comes back as 65535.
                value = TypeHelper.toShortValue(Integer.valueOf(this.source.get(i)), 9);
                this.flags[index] = 1;
                this.values[index] = value;
            }

            return value & 0xFFFF;
        }
    }

    private static class IntArrayLookup extends LookupTable.LookupBase {
        private final int[] values = new int[16777216];
        private final byte[] flags = new byte[16777216];

        public IntArrayLookup(IndexMap source) {
            super(source);
        }

        @Override
        public int get(int i) {
            int value;
            // Uses the same slot rule as ShortArrayLookup, but keeps the full int from the source.
            int index = i & 16777215;
            if (TypeHelper.getBitAt(Byte.valueOf(this.flags[index]), 6) > 0) {
                value = this.values[index];
            } else {
                value = this.source.get(i);
                this.flags[index] = 1;
                this.values[index] = value;
            }

            return value;
        }
    }
}
