/*
 * Rebuilds an OpenType 'hdmx' table from a compact form. The input holds the 8-byte header, one
 * ppem and maxWidth byte pair per record, and then a bit stream of per-glyph corrections.
 * encodeHdmx recomputes each glyph's pixel width from the advance widths in hmtx, adds the
 * correction read from the bit stream, and pads every record to a multiple of four bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class HdmxTable {
    public static byte[] encodeHdmx(HorizontalMetricsTable hmtx, byte[] data,
                                    int numGlyphs, int unitsPerEm) {
        ByteReader hr = new ByteReader(data);
        hr.readUShort(); // version, ignore
        int numRecords = hr.readUShort();
        hr.readUInt32(); // sizeDeviceRecord, ignore
        HdmxTable.DeviceRecord[] records = new HdmxTable.DeviceRecord[numRecords & 0xFFFF];
        for (int i = 0; i < (numRecords & 0xFFFF); i++) {
            records[i] = new HdmxTable.DeviceRecord();
            records[i].ppem = hr.readByte();
            records[i].maxWidth = hr.readByte();
        }

        // The bit reader starts where the record pairs end, so corrections are consumed in record
        // order and then in glyph order.
        BitReader br = new BitReader(data, true);
        br.setPosition(hr.getPosition());

        // Record size is 2 + numGlyphs, rounded up to a multiple of 4; 5 glyphs give 7, which
        // rounds to 8.
        int recordSize = ((numGlyphs & 0xFFFF) + 2 + 4 - 1) & ~3;
        byte[] output = new byte[8 + (records.length) * recordSize];
        int o = 0;
        // The header bytes are copied unchanged, including the input's record count and record
        // size.
        for (o = 0; o < 8; o++) {
            output[o] = data[o];
        }
        for (HdmxTable.DeviceRecord record : records) {
            output[o] = record.ppem;
            output[o + 1] = record.maxWidth;
            o += 2;
            for (int gid = 0; gid < (numGlyphs & 0xFFFF); gid++) {
                // Example with ppem 12, advance 500 and unitsPerEm 1000: 384000 plus 500, divided
                // by 1000, gives 384.5. That truncates to 384, adding 32 gives 416, and 416 / 64
                // truncates to 6.
                double scaledWidth = 64 * (record.ppem & 0xFF)
                        * (hmtx.getAdvanceWidth(gid) & 0xFFFF);
                scaledWidth += (unitsPerEm & 0xFFFF) / 2.0; // rounding step
                scaledWidth /= (unitsPerEm & 0xFFFF);
                scaledWidth = (int) scaledWidth + 32; // hinting vertical stem
                // offset
                scaledWidth = (int) (scaledWidth / 64);
                output[gid + o] = (byte) scaledWidth;
                // The decoded correction shifts the computed width by a whole number of pixels.
                output[gid + o] += readSign(br);
            }
            // Skips the padding bytes, which stay zero from when the array was created.
            o += recordSize - 2;
        }
        if (o != output.length) {
            throw new InvalidOperationException2(
                    "Incorrect length of output data in 'hdmx' decoder");
        }
        return output;
    }

    /**
     * Counts leading 1 bits up to the first 0, then, only for a non-zero count, reads one sign bit
     * where 0 makes the count negative. Bits 1 1 0 1 give +2, bits 1 1 0 0 give -2, and a lone 0
     * gives 0.
     */
    private static byte readSign(BitReader br) {
        byte count = 0;
        while (br.readBit()) {
            count++;
        }
        if (count != 0) {
            if (!br.readBit()) {
                count = (byte) (count * -1);
            }
        }
        return count;
    }

    /**
     * Holds one record's ppem and maxWidth; equality compares just those two bytes.
     */
    private static class DeviceRecord extends BaseObject {
        public byte ppem;
        public byte maxWidth;

        public DeviceRecord() {
        }

        public void copyTo(HdmxTable.DeviceRecord target) {
            target.ppem = ppem;
            target.maxWidth = maxWidth;
        }

        public HdmxTable.DeviceRecord copy() {
            HdmxTable.DeviceRecord copy = new HdmxTable.DeviceRecord();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matchesFields(HdmxTable.DeviceRecord instance) {
            return instance.ppem == ppem && instance.maxWidth == maxWidth;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof HdmxTable.DeviceRecord)) {
                return false;
            }
            return matchesFields((HdmxTable.DeviceRecord) obj);
        }

        public static boolean areEqual(HdmxTable.DeviceRecord left,
                                       HdmxTable.DeviceRecord right) {
            return left.equals(right);
        }

        public static final int SIZE = 2;

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((HdmxTable.DeviceRecord) target);
        }

    }

}
