package com.belvovio.signature.internal.shapes4;

/**
 * Base utility for bit-level storage and mutation.
 */
abstract class BitSet2 {
    /**
     * Creates a BitSet sized for the specified length.
     *
     * @param length bit length
     * @return BitSet instance
     */
    public static BitSet2 create(int length) {
        // Up to 16 bits share one int: presence in the low 16 bits and flags in the high 16.
        if (length <= 16) {
            return new PackedBitSet(length);
        } else if (length <= 32) {
            return new IntBitSet(length);
        }

        return new DualBitSet(length);
    }

    /**
     * Returns the configured length of the bit set.
     *
     * @return bit length
     */
    public abstract int length();

    /**
     * Returns whether the specified bit is set.
     *
     * @param index bit index
     * @return true if set
     */
    public abstract boolean getBit(int index);

    /**
     * Returns the flag value at the specified bit index.
     *
     * @param index bit index
     * @return true if enabled
     */
    public abstract boolean getFlag(int index);

    /**
     * Marks the bit at the specified index as set and stores its flag value.
     *
     * @param index bit index
     * @param value new flag value
     */
    public abstract void setBit(int index, boolean value);

    /**
     * Marks all bits as set and assigns all flags to the specified value.
     *
     * @param value flag value
     */
    public abstract void setAll(boolean value);

    /**
     * Marks a bit range as set and assigns its flags to the specified value.
     *
     * @param start start index
     * @param end end index (exclusive)
     * @param value new flag value
     */
    public abstract void setRange(int start, int end, boolean value);

    /**
     * Marks a bit range as not set.
     *
     * @param start start index
     * @param end end index (exclusive)
     */
    public abstract void clearRange(int start, int end);

    /**
     * Index must be 0..15; 1 << 16 would hit the flag of bit 0.
     */
    private static class PackedBitSet extends BitSet2 {
        private final int length;
        int packed;

        PackedBitSet(int length) {
            this.length = length;
        }

        @Override
        public int length() {
            return this.length;
        }

        @Override
        public boolean getBit(int index) {
            return (this.packed & (1 << index)) != 0;
        }

        @Override
        public boolean getFlag(int index) {
            return (this.packed & (0x10000 << index)) != 0;
        }

        @Override
        public void setBit(int index, boolean value) {
            this.packed |= 1 << index;
            if (value) {
                this.packed |= 0x10000 << index;
            } else {
                this.packed &= ~(0x10000 << index);
            }
        }

        @Override
        public void setAll(boolean value) {
            // true sets every presence and flag bit; false sets all 16 presence bits and clears
            // the flags, even past length.
            this.packed = value ? -1 : 0xFFFF;
        }

        @Override
        public void setRange(int start, int end, boolean value) {
            int length = end - start;
            // ~(-1 << length) << start is length ones from start: start 2, end 5 gives 0b11100.
            this.packed |= ~(-1 << length) << start;
            if (value) {
                this.packed |= ~(-1 << length) << (start + 16);
            } else {
                this.packed &= ~(~(-1 << length) << (start + 16));
            }
        }

        @Override
        public void clearRange(int start, int end) {
            int length = end - start;
            // Clears presence only; getFlag keeps returning the old flags.
            this.packed &= ~(~(-1 << length) << start);
        }
    }

    /**
     * Presence and flags use separate ints, so index must be 0..31.
     */
    private static class IntBitSet extends BitSet2 {
        private final int length;
        int bits;
        int values;

        IntBitSet(int length) {
            this.length = length;
        }

        @Override
        public int length() {
            return this.length;
        }

        @Override
        public boolean getBit(int index) {
            return (this.bits & (1 << index)) != 0;
        }

        @Override
        public boolean getFlag(int index) {
            return (this.values & (1 << index)) != 0;
        }

        @Override
        public void setBit(int index, boolean value) {
            this.bits |= 1 << index;
            if (value) {
                this.values |= 1 << index;
            } else {
                this.values &= ~(1 << index);
            }
        }

        @Override
        public void setAll(boolean value) {
            this.bits = -1;
            this.values = value ? -1 : 0;
        }

        @Override
        public void setRange(int start, int end, boolean value) {
            int length = end - start;
            this.bits |= (int) ~(-1L << length) << start;
            if (value) {
                this.values |= (int) ~(-1L << length) << start;
            } else {
                this.values &= ~((int) ~(-1L << length) << start);
            }
        }

        @Override
        public void clearRange(int start, int end) {
            int length = end - start;
            // Clears presence only; the flag bits are left unchanged.
            this.bits &= ~((int) ~(-1L << length) << start);
        }
    }

    private static class DualBitSet extends BitSet2 {
        final BitArray2 presence;
        final BitArray2 value;

        /**
         * Both arrays get the same length, so either one can report it.
         */
        DualBitSet(int length) {
            this.presence = BitArray2.create(length);
            this.value = BitArray2.create(length);
        }

        @Override
        public int length() {
            return this.value.length();
        }

        @Override
        public boolean getBit(int index) {
            return this.presence.getBit(index);
        }

        @Override
        public boolean getFlag(int index) {
            return this.value.getBit(index);
        }

        @Override
        public void setBit(int index, boolean value) {
            this.presence.setBit(index, true);
            this.value.setBit(index, value);
        }

        @Override
        public void setAll(boolean value) {
            this.presence.setAll(true);
            this.value.setAll(value);
        }

        @Override
        public void setRange(int start, int end, boolean value) {
            this.presence.setRange(start, end, true);
            this.value.setRange(start, end, value);
        }

        @Override
        public void clearRange(int start, int end) {
            this.presence.setRange(start, end, false);
        }
    }
}
