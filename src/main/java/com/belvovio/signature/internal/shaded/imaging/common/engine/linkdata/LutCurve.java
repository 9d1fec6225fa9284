/*
 * Stores one 256-entry lookup table per channel, starting from identity tables. A channel counts
 * as active once its table differs from identity. encodeHeader and load share one layout: version,
 * channel mask, then the active tables back to back. encodeData writes a typed block in which each
 * active table carries its channel id. Sizes are recomputed from the tables on every call.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class LutCurve extends CurveBase {
    private final byte[][] lut;

    public LutCurve(int channelCount) {
        super(channelCount);
        lut = createTables(channelCount);
    }

    public int getCurveSize() {
        // A 2-byte version and a 4-byte mask, plus 256 bytes per active table; two active channels
        // give 518.
        return 6 + countActive() * 256;
    }

    public int getDataSize() {
        // A 4-byte type tag, a 2-byte version and a 4-byte count, plus a 2-byte id and 256 bytes
        // per active table; two active channels give 526.
        return 10 + countActive() * (2 + 256);
    }

    @Override
    public byte[] encodeHeader() {
        final byte[] toReturn = new byte[getCurveSize()];

        int out = 0;
        int version = 1;

        ByteConverter.writeShort((short) version, toReturn, out);
        out += 2;

        int curveMask = getChannelMask();
        ByteConverter.writeInt(curveMask, toReturn, out);
        out += 4;

        int written = 0;
        for (int i = 0; i < lut.length; i++)
            if (isActive(i)) {
                final byte[] table = lut[i];
                // Active tables are packed in channel order, so with channels 0 and 2 active they
                // land at offsets 6 and 262.
                System.arraycopy(table, 0, toReturn, out + written * table.length, table.length);
                written++;
            }

        return toReturn;
    }

    @Override
    public byte[] encodeData() {
        int out = 0;

        byte[] type = ValueFactory.ofName("Latin1").getBytes("Crv ");

        final byte[] toReturn = new byte[getDataSize()];

        System.arraycopy(type, 0, toReturn, out, type.length);
        out += type.length;

        int version = 3;
        byte[] versionBuffer = ByteConverter.shortToBytes((short) version);
        System.arraycopy(versionBuffer, 0, toReturn, out, versionBuffer.length);
        out += 2;

        byte[] channelCountBuffer = ByteConverter.intToBytes(countActive());
        System.arraycopy(channelCountBuffer, 0, toReturn, out, channelCountBuffer.length);
        out += 4;

        // This buffer is reused for every active channel; the id and the full table overwrite it
        // completely each time.
        final byte[] tblData = new byte[2 + 256];

        int written = 0;
        int f = getEntryCount();
        for (short c = 0; c < f; c++)
            if (isActive(c)) {
                final byte[] table = lut[c];

                byte[] channelIdBuffer = ByteConverter.shortToBytes(c);
                System.arraycopy(channelIdBuffer, 0, tblData, 0, channelIdBuffer.length);

                System.arraycopy(table, 0, tblData, 2, table.length);
                System.arraycopy(tblData, 0, toReturn, out + written * tblData.length, tblData.length);
                written++;
            }

        return toReturn;
    }

    @Override
    public byte[][] buildTables() {
        final byte[][] copy = new byte[getChannelCount()][];
        // Copies only the references, so the returned rows are the same arrays as the stored
        // tables.
        System.arraycopy(lut, 0, copy, 0, copy.length);
        return copy;
    }

    @Override
    public void load(byte[] bytes) {
        // Skips the 2-byte version, then reads one table per set bit from offset 6 in ascending
        // channel order. Channels whose bit is clear keep their current table.
        int channels = ByteConverter.readInt(bytes, 2);
        int ptr = 6;

        for (int c = 0, f = getChannelCount(); c < f; c++)
            if (isBitSet(channels, c)) {
                byte[] table = new byte[256];

                System.arraycopy(bytes, ptr, table, 0, table.length);
                ptr += 256;

                lut[c] = table;
            }
    }

    @Override
    protected boolean isActive(int channel) {
        final byte[] curveLut = lut[channel];
        // Any entry x that does not hold x makes the channel active, for example entry 5 holding
        // 6.
        for (int x = 0; x < curveLut.length; x++) {
            final int value = (int) (curveLut[x] & 0xff);
            if (value != x)
                return true;
        }

        return false;
    }

    @Override
    protected int getEntryCount() {
        return lut.length;
    }

    private int countActive() {
        int toReturn = 0;
        for (int c = 0, f = getEntryCount(); c < f; c++)
            if (isActive(c))
                toReturn++;

        return toReturn;
    }
}
