package com.belvovio.signature.internal.engine.core.base.internal.lang;

/**
 * Open-addressing hash map from string keys to their position in the constructor arguments. Does not allow null keys.
 */
public final class EncodingMode {

    /**
     * Keys must not be null.
     *
     * @param keysOTable The keys of the map. They must not be duplicated.
     */
    public EncodingMode(final String... keysOTable) {

        this.keys = keysOTable;

        // Capacity is four times the largest power of two not above the key count, so 5 keys give
        // 16 slots. The table stays under half full and every probe reaches an empty slot.
        int capacity = tableSizeFor(keys.length);

        table = new Entry[capacity];
        // Capacity is a power of two, so masking maps any index into the table.
        mask = capacity - 1;

        // fill the hash table
        for (int i = 0; i < keys.length; ) {
            String key = keys[i];

            assert key != null : "The map doesn't accept null keys.";

            final int hashCode = spread(key.hashCode());

            // Linear probing from the spread hash; i advances only when the key is stored.
            for (int index = hashCode; ; index++) {
                final int k = index & mask;

                Entry entry = table[k];

                if (entry == null) {
                    table[k] = new Entry(key, i++);

                    break;
                }

                // A duplicate lies on the same probe path before any empty slot, so it is always
                // caught.
                if (entry.key.equals(key)) {
                    throw new IllegalArgumentException("duplicate key: " + key);
                }
            }
        }
    }

    /**
     * Returns the position of the key in the constructor arguments, or -1 if the key is not found.
     */
    public int indexOf(final String key) {
        if (key == null) {
            return -1;
        }

        final int hashCode = spread(key.hashCode());

        for (int index = hashCode; ; index++) {
            final int i = index & mask;
            final Entry entry = table[i];

            // An empty slot ends the probe path, meaning the key is absent.
            if (entry == null) {
                return -1;
            }

            if (entry.key.equals(key)) {
                return entry.value;
            }
        }
    }

    private final Entry[] table;
    private final int mask;
    private final String[] keys;

    /**
     * Folds high hash bits into the low bits the mask keeps, so keys differing only in high bits
     * still spread out.
     */
    static private int spread(final int x) {
        final int h = x ^ x >>> 20 ^ x >>> 12;

        return h ^ h >>> 7 ^ h >>> 4;
    }

    static class Entry {
        final String key;
        final int value;

        Entry(final String key, final int value) {
            assert key != null;

            this.key = key;
            this.value = value;
        }
    }

    static private final int MAX_CAPACITY = 1 << 30;
    static private final int HALF_MAX = MAX_CAPACITY >>> 1;

    /**
     * At or above HALF_MAX keys, the size is capped at MAX_CAPACITY.
     */
    static private int tableSizeFor(int cap) {
        if (cap < HALF_MAX) {
            return Integer.highestOneBit(Math.max(cap, 1)) << 2;
        }

        assert cap < MAX_CAPACITY : "collection too large";

        return MAX_CAPACITY;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(16 * keys.length).append('{');

        for (final String key : keys) {
            result.append(key).append(" : ").append(indexOf(key))
                    .append(String.format("\r\n"));
        }

        return result.append('}').toString();
    }
}
