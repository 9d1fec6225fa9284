/*
 * Rebuilds an 'hdmx' table from a compact form in which each glyph width is stored as a bit-coded
 * difference from a width predicted from the 'hmtx' advance width. The 8-byte header is copied
 * unchanged, then each record gets its pixel size and maximum width followed by one
 * predicted-plus-delta byte per glyph, with each record padded to a multiple of 4 bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * Decoder for 'hdmx' table
 */
class HdmxTableDecoder {
    public static byte[] decodeHdmx(HmtxTable hmtx, byte[] data, int glyphCount, int unitsPerEM) {
        FontBuffer reader = new FontBuffer(data);

        // Skips the 16-bit version and, after the record count, the 32-bit record size, since the
        // output record size is recomputed from glyphCount.
        reader.readUInt16();
        int numRecords = reader.readUInt16();
        reader.readUInt32();

        //decode records
        HdmxRecord[] records = new HdmxRecord[numRecords & 0xFFFF];
        for (int i = 0; i < (numRecords & 0xFFFF); i++) {
            records[i] = new HdmxRecord();
            records[i].pixelSize = (byte)reader.readByte();
            records[i].maxWidth = (byte)reader.readByte();
        }

        // The bit stream of width deltas begins right after the two bytes per record read above.
        BitReader bitReader = new BitReader(data, true);
        bitReader.setPosition(reader.getPosition());

        //encode records
        int offset = 8;
        // Record size is glyphCount plus 2 leading bytes, rounded up to a multiple of 4; for 5
        // glyphs, 7 becomes 8. Padding bytes stay zero from array creation.
        int sizeDeviceRecord2 = (((glyphCount & 0xFFFF) + 2) + 4 - 1) & ~(4 - 1);
        byte[] result = new byte[offset + records.length * sizeDeviceRecord2];

        //write header
        int outPos = 0;
        for (outPos = 0; outPos < offset; outPos++) {
            result[outPos] = data[outPos];
        }

        //write records
        for (HdmxRecord record : records) {
            result[outPos + 0] = record.pixelSize;
            result[outPos + 1] = record.maxWidth;
            outPos += 2;

            //write subsequent 8bit widths
            for (int gid = 0; gid < (glyphCount & 0xFFFF); gid++) {
                // Scales the advance width to pixels with rounding: ppem 12, advance 1000 and 2048
                // units give (768000 + 1024) / 2048 = 375.5, then (375.5 + 32) / 64 = 6.37,
                // truncated to 6.
                int predicted = (int)(((64.0 * (record.pixelSize & 0xFF) * (hmtx.getAdvanceWidth(gid) & 0xFFFF) + (unitsPerEM & 0xFFFF) / 2.0) / (unitsPerEM & 0xFFFF) + 32.0) / 64.0);
                int deviation = readDelta(bitReader);

                result[outPos + gid] = (byte)(predicted + deviation);
            }
            outPos += (sizeDeviceRecord2 - 2);
        }

        if (outPos != result.length)
            throw new InvalidOperationException("Incorrect length of output data in 'hdmx' decoder");

        return result;
    }

    /**
     * Reads a unary count of 1 bits ended by a 0 bit, then, only when the count is nonzero, a sign
     * bit where 0 means negative; bits 1,1,0,0 give -2 and a lone 0 gives 0.
     */
    private static byte readDelta(BitReader reader) {
        byte result = 0;

        while(reader.readBit()) {
            result++;
        }

        if (result != 0) {
            if (!reader.readBit()) {
                result *= -1;
            }
        }

        return result;
    }

    private static class HdmxRecord extends CloneableBase {
        public byte pixelSize;
        public byte maxWidth;

        public static final int RECORD_SIZE = (1+1);

        public HdmxRecord() {}

        /**
         * Copies the fields of this instance to another record.
         *
         * @param obj The object that is the copy destination.
         */
        public void copyTo(HdmxRecord obj) {
            obj.pixelSize = this.pixelSize;
            obj.maxWidth = this.maxWidth;
        }

        /**
         * Gets a copy of the instance
         *
         * @return Copy of the record.
         */
        public HdmxRecord copy() {
            HdmxRecord clone = new HdmxRecord();
            this.copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsFields(HdmxRecord other) {
            return
                    other.pixelSize == this.pixelSize
                            && other.maxWidth == this.maxWidth
                    ;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (TypeUtils.referenceEquals(null, obj)) return false;
            if (TypeUtils.referenceEquals(this, obj)) return true;
            if (!(obj instanceof HdmxRecord)) return false;
            return equalsFields((HdmxRecord) obj);
        }

        public static boolean valuesEqual(HdmxRecord a, HdmxRecord b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((HdmxRecord)obj);
        }

    }
}
