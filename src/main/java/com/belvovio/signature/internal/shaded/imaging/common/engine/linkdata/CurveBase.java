/*
 * Defines a curve with a fixed channel count. Subclasses supply a header encoding, a data
 * encoding, lookup tables, loading, and whether each entry is active. toBytes joins the header and
 * data in that order. getChannelMask builds a bitmask from isActive, and subclasses read that mask
 * back in load with isBitSet.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

public abstract class CurveBase {
    private int channelCount;

    public CurveBase(int channelCount) {
        this.channelCount = channelCount;
    }

    public final int getChannelCount() {
        return channelCount;
    }

    /**
     * Builds channelCount identity tables, where entry x holds x for 0 to 255 as unsigned bytes.
     * Each channel gets its own clone, so editing one table leaves the others unchanged.
     */
    public static byte[][] createTables(int channelCount) {
        final byte[][] tables = new byte[channelCount][];

        final byte[] base = new byte[256];
        for (int x = 0; x < 256; x++)
            base[x] = (byte) x;

        for (int c = 0; c < channelCount; c++)
            tables[c] = base.clone();

        return tables;
    }

    /**
     * For bitIndex 0 to 7 the mask is the single bit 1 << bitIndex, kept in the low byte. For
     * example, flags 5 gives true for bitIndex 2 and false for bitIndex 1.
     */
    public static boolean isBitSet(int flags, int bitIndex) {
        return (flags & ((byte) (1 << bitIndex) & 0xff)) == ((byte) (1 << bitIndex) & 0xff);
    }

    public abstract byte[] encodeHeader();

    public abstract byte[] encodeData();

    public abstract byte[][] buildTables();

    public final byte[] toBytes() {
        byte[] header = encodeHeader();
        byte[] data = encodeData();

        byte[] toReturn = new byte[header.length + data.length];

        System.arraycopy(header, 0, toReturn, 0, header.length);
        System.arraycopy(data, 0, toReturn, header.length, data.length);

        return toReturn;
    }

    /**
     * Bit i is set when entry i is active, so with entries 0 and 2 active the mask is 5.
     */
    public final int getChannelMask() {
        int curveBit = 0;
        for (int i = 0; i < getEntryCount(); i++)
            if (isActive(i))
                curveBit |= ((byte) (1 << i) & 0xff);

        return curveBit;
    }

    public abstract void load(byte[] bytes);

    protected abstract boolean isActive(int channel);

    protected abstract int getEntryCount();
}
