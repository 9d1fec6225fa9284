/*
 * Base class for per-channel curve adjustments; the subclasses supply the curve storage and two
 * serialized sections. toBytes concatenates serializeHeader and then serializeWithTag into one
 * array. getActiveMask sets one bit for each curve whose hasChanges reports true, and subclasses
 * read that mask back with isChannelSet when parsing.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

public abstract class CurveData {

    private int channelCount;

    public CurveData(int channelCount) {
        this.channelCount = channelCount;
    }

    public final int getChannelCount() {
        return channelCount;
    }

    public abstract int getHeaderSize();

    public abstract int getDataSize();

    public static byte[][] createIdentityTables(int channelsCount) {
        byte[][] result = new byte[channelsCount][];
        byte[] defaultTable = new byte[256];
        for (int i = 0; i < 256; i++) {
            defaultTable[i] = (byte) i;
        }
        for (int i = 0; i < channelsCount; i++) {
            // Each channel gets its own clone, so editing one table leaves the others as identity
            // maps.
            result[i] = defaultTable.clone();
        }

        return result;
    }

    public static boolean isChannelSet(int mask, int channel) {
        return (mask & ((byte) (1 << channel) & 0xFF)) == ((byte) (1 << channel) & 0xFF);
    }

    public abstract byte[] serializeHeader();

    public abstract byte[] serializeWithTag();

    public abstract byte[][] buildLookupTables();

    public final byte[] toBytes() {
        byte[] data1 = serializeHeader();
        byte[] data2 = serializeWithTag();
        byte[] data = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data, 0, data1.length);
        System.arraycopy(data2, 0, data, data1.length, data2.length);

        return data;
    }

    public final int getActiveMask() {
        int m = 0;
        int activeCurves = getCurveCount();
        for (int i = 0; i < activeCurves; i++) {
            if (hasChanges(i)) {
                // The bit is cut to a byte, so only curves 0 to 7 can set it; with curves 0 and 2
                // changed the mask is 5.
                m |= ((byte) (1 << i)) & 0xFF;
            }
        }
        return m;
    }

    public abstract void parseData(byte[] data);

    protected abstract boolean hasChanges(int curveNumber);

    protected abstract int getCurveCount();
}
