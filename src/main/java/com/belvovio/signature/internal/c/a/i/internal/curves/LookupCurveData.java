/*
 * Stores one 256-entry byte table per channel, starting as the identity map, and treats any table
 * that differs from identity as changed. serializeHeader writes a version short and the change
 * mask, followed by the changed tables in channel order. serializeWithTag writes the Crv tag, the
 * type tag and a count, then each changed table behind its channel index. parseData reads the
 * header form back.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.vendor.graphics.drawing.internal.text.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public final class LookupCurveData extends CurveData {

    private static final short VERSION = 0x1;
    private static final short TYPE_TAG = 0x3;
    private static final int LUT_SIZE = 256;
    private final byte[][] lookups;

    public LookupCurveData(int channels) {
        super(channels);
        lookups = createIdentityTables(channels);
    }

    @Override
    public int getHeaderSize() {
        // Version short and mask int, then 256 bytes per changed channel; two changed channels
        // give 6 + 512 = 518.
        return 6 + countActiveChannels() * LUT_SIZE;
    }

    @Override
    public int getDataSize() {
        // Four tag bytes, a type short and a count int, then a two-byte index plus table for each
        // changed channel; two changed give 10 + 2 * 258 = 526.
        return 10 + countActiveChannels() * (LUT_SIZE + 2);
    }

    public void setValue(int channel, byte sourceValue, byte destValue) {
        lookups[channel][sourceValue & 0xFF] = destValue;
    }

    public byte getValue(int channel, byte sourceValue) {
        return lookups[channel][sourceValue & 0xFF];
    }

    public void setEntry(int channel, byte value) {
        // Maps the value to itself, restoring identity for that one entry.
        lookups[channel][value & 0xFF] = value;
    }

    public void setChannel(int channel, byte[] value) {
        if (value.length != LUT_SIZE) {
            throw new AdjustmentException("To set Whole Channel value you should use byte array with length = 256");
        }
        // Stores the caller's array itself, so later writes to it change this channel.
        lookups[channel] = value;
    }

    @Override
    public byte[] serializeHeader() {
        int part1Size = 6;
        byte[] data = new byte[getHeaderSize()];
        BitConverter2.writeShort(VERSION, data, 0);
        // The mask comes from hasChanges, which scans every table; the tables then follow with no
        // gaps, at offsets 6, 262, 518 and so on.
        BitConverter2.writeInt(getActiveMask(), data, 2);
        int written = 0;
        for (int channel = 0; channel < lookups.length; channel++) {
            if (hasChanges(channel)) {
                byte[] lut = lookups[channel];
                System.arraycopy(lut, 0, data, part1Size + written * 256, lut.length);
                written++;
            }
        }
        return data;
    }

    @Override
    public byte[] serializeWithTag() {
        byte[] tagBytes = CodePageEncodings.getEncoding("Latin1").getBytes("Crv ");
        // Data starts after the 4 tag bytes, the 2-byte type tag and the 4-byte count, at offset
        // 10.
        int offset = tagBytes.length + 2 + 4;
        byte[] data = new byte[getDataSize()];

        System.arraycopy(tagBytes, 0, data, 0, tagBytes.length);
        byte[] typeBytes = BitConverter2.shortToBytes(TYPE_TAG);
        System.arraycopy(typeBytes, 0, data, 4, typeBytes.length);
        byte[] countBytes = BitConverter2.intToBytes(countActiveChannels());
        System.arraycopy(countBytes, 0, data, 6, countBytes.length);
        byte[] entry = new byte[256 + 2];

        int written = 0;
        int count = getCurveCount();
        for (short i = 0; i < count; i++) {
            if (hasChanges(i)) {
                byte[] lut = lookups[i];
                byte[] bytes = BitConverter2.shortToBytes(i);
                System.arraycopy(bytes, 0, entry, 0, bytes.length);
                System.arraycopy(lut, 0, entry, 2, lut.length);
                // entry is reused, but its index and table parts are both overwritten before each
                // copy.
                System.arraycopy(entry, 0, data, offset + (written * 258), entry.length);
                written++;
            }
        }

        return data;
    }

    @Override
    public byte[][] buildLookupTables() {
        int count = getCurveCount();
        byte[][] result = new byte[count][];
        // Copies only the outer array, so the returned tables are the live ones held here.
        System.arraycopy(lookups, 0, result, 0, count);

        return result;
    }

    @Override
    public void parseData(byte[] data) {
        if (data.length < 6) {
            throw new AdjustmentException("Curve data is truncated");
        }
        // The version short at offset 0 is not checked, and channels whose mask bit is clear keep
        // their current table.
        int mask = BitConverter2.readInt(data, 2);
        int offset = 6;

        int count = getChannelCount();
        for (int i = 0; i < count; i++) {
            if (isChannelSet(mask, i)) {
                if (offset + LUT_SIZE > data.length) {
                    throw new AdjustmentException("Curve data is truncated");
                }
                byte[] lut = new byte[LUT_SIZE];
                System.arraycopy(data, offset, lut, 0, lut.length);
                offset += LUT_SIZE;
                // A parsed table equal to identity counts as unchanged again on the next
                // serialization.
                lookups[i] = lut;
            }
        }
    }

    // A channel counts as changed when its table differs from the identity mapping.
    @Override
    protected boolean hasChanges(int channel) {
        byte[] lut = lookups[channel];
        for (int index = 0; index < lut.length; index++) {
            if ((lut[index] & 0xFF) != index) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected int getCurveCount() {
        return lookups.length;
    }

    private int countActiveChannels() {
        int c = 0;
        int count = getCurveCount();
        for (int i = 0; i < count; i++) {
            if (hasChanges(i)) {
                c++;
            }
        }

        return c;
    }
}
