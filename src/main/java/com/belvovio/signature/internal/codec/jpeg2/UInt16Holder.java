package com.belvovio.signature.internal.codec.jpeg2;

/**
 * Wraps a 16-bit value read from an input stream.
 */
public class UInt16Holder {
    /**
     * Gets the stored value.
     *
     * @return the stored value
     */
    public final int getValue() {
        return value;
    }

    /**
     * Sets the stored value.
     *
     * @param value value to store
     */
    public final void setValue(int value) {
        this.value = value;
    }

    private int value;

    /**
     * Skips two bytes, then reads a 16-bit value from the stream.
     */
    public static UInt16Holder readFrom(BufferedStreamReader input) {
        UInt16Holder holder = new UInt16Holder();
        input.skip(2);

        int[] valueHolder = {0};
        input.readUInt16(valueHolder);
        holder.setValue(valueHolder[0] & 0xFFFF);
        return holder;
    }
}
