/*
 * Groups five arrays (offsets, values, indices, flags, counts) that are passed in together and
 * hands each one back. The constructor keeps the caller's arrays and the getters return those same
 * references, so a change made through one user of an array is seen by all of them.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.harfbuzz;

final class FontTableSet {
    private short[] flags;
    private short[] counts;
    private int[] indices;
    private int[] offsets;
    private short[] values;

    /**
     * The parameter order is offsets, values, indices, flags, counts, which differs from the field
     * order. flags, counts and values all share the type short[], so a swapped argument still
     * compiles.
     */
    FontTableSet(final int[] offsets, final short[] values, final int[] indices, final short[] flags, final short[] counts) {
        this.offsets = offsets;
        this.values = values;
        this.flags = flags;
        this.counts = counts;
        this.indices = indices;
    }

    final int[] getOffsets() {
        return offsets;
    }

    final short[] getValues() {
        return values;
    }

    final int[] getIndices() {
        return indices;
    }

    final short[] getFlags() {
        return flags;
    }

    final short[] getCounts() {
        return counts;
    }
}
