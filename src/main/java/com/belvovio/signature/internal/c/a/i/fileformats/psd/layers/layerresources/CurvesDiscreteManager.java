/*
 * Holds one 256-byte lookup table per channel, starting as identity, and writes the tables as a
 * masked payload and as a tagged block. A channel counts as having a curve only when its table
 * differs from identity somewhere. Tables that are still identity are therefore left out of both
 * layouts and of the mask. readCurves replaces the tables of masked channels, and
 * getCurveLookupTables hands the stored tables out.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.shaded.libs.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.text.Encoding;

public final class CurvesDiscreteManager extends CurvesManager {
    /**
     * One table per channel; the array length fixes getCurveCount.
     */
    private final byte[][] curveTables;

    public CurvesDiscreteManager(int i) {
        super(i);
        this.curveTables = createIdentityTables(i);
    }

    /**
     * Six header bytes plus 256 per non-identity table; if channels 0 and 2 are changed, the mask
     * is 5 and the size is 6 + 512 = 518.
     */
    public int getPayloadSize() {
        return 6 + (getActiveCurveCount() * 256);
    }

    public int getTaggedDataSize() {
        // Ten header bytes plus 258 per non-identity table: 2 for the channel number and 256 for
        // the table.
        return 10 + (getActiveCurveCount() * 258);
    }

    @Override public byte[] getCurvesPayload() {
        int i = 6;
        byte[] result = new byte[getPayloadSize()];
        byte[] version = ByteConverter.fromInt16((short) 1);
        System.arraycopy(version, 0, result, 0, version.length);
        byte[] mask = ByteConverter.fromInt32(getChannelMask());
        System.arraycopy(mask, 0, result, 2, mask.length);
        int written = 0;
        for (int channel = 0; channel < this.curveTables.length; channel++) {
            if (hasCurve(channel)) {
                byte[] table = this.curveTables[channel];
                // Tables pack back to back after the 6-byte header, 256 bytes each, in channel
                // order.
                System.arraycopy(table, 0, result, (i + 256 * written), table.length);
                written++;
            }
        }
        return result;
    }

    @Override public byte[] getTaggedCurvesData() {
        byte[] tag = Encoding.getEncoding("Latin1").getBytes("Crv ");
        byte[] version = ByteConverter.fromInt16((short) 3);
        int length = tag.length + 2 + 4;
        byte[] countBytes = ByteConverter.fromInt32(getActiveCurveCount());
        byte[] result = new byte[getTaggedDataSize()];
        // One 258-byte scratch block is reused for every channel; each pass overwrites all of it
        // before copying it out.
        byte[] block = new byte[258];
        System.arraycopy(tag, 0, result, 0, tag.length);
        System.arraycopy(version, 0, result, 4, version.length);
        System.arraycopy(countBytes, 0, result, 6, countBytes.length);
        int written = 0;
        int curveCount = getCurveCount();
        for (short channel = 0; channel < curveCount; channel++) {
            if (hasCurve(channel)) {
                byte[] table = this.curveTables[channel];
                byte[] channelBytes = ByteConverter.fromInt16(channel);
                System.arraycopy(channelBytes, 0, block, 0, channelBytes.length);
                System.arraycopy(table, 0, block, 2, table.length);
                System.arraycopy(block, 0, result, (length + written * 258), block.length);
                written++;
            }
        }
        return result;
    }

    @Override public byte[][] getCurveLookupTables() {
        int channelCount = getChannelCount();
        byte[][] tables = new byte[channelCount][];
        // Only the outer array is new; the inner tables are the stored ones, so writing into a
        // returned table changes this manager's curves.
        System.arraycopy(this.curveTables, 0, tables, 0, channelCount);
        return tables;
    }

    @Override public void readCurves(byte[] data) {
        int mask = ByteConverter.toInt32(data, 2);
        int i = 6;
        for (int channel = 0; channel < getChannelCount(); channel++) {
            if (CurvesManager.isBitSet(mask, channel)) {
                byte[] table = new byte[256];
                // Tables follow the 6-byte header in channel order, one 256-byte table per set
                // mask bit; channels without a set bit keep their current table.
                System.arraycopy(data, i, table, 0, table.length);
                i += table.length;
                this.curveTables[channel] = table;
            }
        }
    }

    @Override protected boolean hasCurve(int index) {
        byte[] table = this.curveTables[index];
        for (int value = 0; value < table.length; value++) {
            // Masking with 255 compares the byte as an unsigned 0..255 value against its index.
            if ((table[value] & 255) != value) {
                return true;
            }
        }
        return false;
    }

    @Override protected int getCurveCount() {
        return this.curveTables.length;
    }

    private int getActiveCurveCount() {
        int i = 0;
        int curveCount = getCurveCount();
        for (int channel = 0; channel < curveCount; channel++) {
            if (hasCurve(channel)) {
                i++;
            }
        }
        return i;
    }
}
