/*
 * Rebuilds an hdmx table from a compact form. The header and each record's ppem and maxWidth are
 * read as bytes, then every glyph width is predicted from the hmtx advance width scaled to the
 * record's pixel size and corrected by a signed count read from a bit stream that follows the
 * records. The output reuses the first 8 input bytes as its header and lays out each device record
 * padded to a 4-byte boundary.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class HdmxDecoder {
    /**
     * numGlyphs and unitsPerEm are used as unsigned 16-bit values; data must hold the 8-byte
     * header, then numRecords byte pairs, then the correction bits.
     */
    public static byte[] decode(HmtxTable hmtx, byte[] data, int numGlyphs, int unitsPerEm) {
        int position;
        TableBuffer reader = new TableBuffer(data);
        // version
        reader.readUInt16();
        // numRecords sets both how many ppem/maxWidth pairs are read here and how many records the
        // output holds.
        int numRecords = reader.readUInt16();
        // size of a device record
        reader.readUInt32();
        HdmxRecord[] records = (HdmxRecord[]) SystemArray.newArrayOf(SystemArray
                .newArray(TypeUtils.typeInfo(HdmxRecord.class), numRecords & 0xFFFF));
        for (int i = 0; i < (numRecords & 0xFFFF); i++) {
            records[i] = new HdmxRecord();
            records[i].ppem = reader.readByte();
            records[i].maxWidth = reader.readByte();
        }
        // A bit reader over the same bytes starts where the byte reader stopped, just after the
        // ppem/maxWidth pairs, and supplies one correction per glyph per record in output order.
        SignatureContext2 bits = new SignatureContext2(data, true);
        bits.seek(reader.getPosition());
        // each device record is padded to a multiple of 4 bytes
        int recordSize = (numGlyphs & 0xFFFF) + 2 + 4 - 1 & ~3;
        byte[] output = new byte[8 + records.length * recordSize];
        // The 8 header bytes are copied as they are, which leaves position at 8 for the first
        // record.
        for (position = 0; position < 8; position++) {
            output[position] = data[position];
        }
        for (HdmxRecord record : records) {
            output[position] = record.ppem;
            output[position + 1] = record.maxWidth;
            position += 2;
            for (int index = 0; index < (numGlyphs & 0xFFFF); index++) {
                // The prediction is the rounded ppem * advanceWidth / unitsPerEm computed in 1/64
                // units: for ppem 12, advance 1000 and unitsPerEm 2048, (768000 + 1024) / 2048 =
                // 375, then (375 + 32) / 64 = 6; the signed correction is added and the sum is
                // cast to a byte.
                output[index + position] =
                        (byte) ((((64 * (record.ppem & 255)
                                * (hmtx.getAdvanceWidth(index) & 65535) + (unitsPerEm & 0xFFFF) / 2)
                                / (unitsPerEm & 0xFFFF) + 32) / 64) + readSignedCount(bits));
            }
            // position already moved past ppem and maxWidth, so adding recordSize - 2 skips the
            // glyph bytes and the padding, which stays zero.
            position += recordSize - 2;
        }
        if (position == output.length) {
            return output;
        }
        throw new InvalidOperationException2("Incorrect length of output data in 'hdmx' decoder");
    }

    /**
     * Reads a unary magnitude as the number of 1 bits before a 0, then for a non-zero magnitude
     * one sign bit where 1 keeps it positive and 0 negates it: bits 1,1,0,0 give -2, and a lone 0
     * gives 0 with no sign bit read.
     */
    private static byte readSignedCount(SignatureContext2 bits) {
        byte total = (byte) 0;
        while (bits.readBit()) {
            total = (byte) (total + 1);
        }
        return (total == (byte) 0 || bits.readBit()) ? total : (byte) (-total);
    }

    /**
     * Holder for one device record's ppem and maxWidth; every copy and clone method goes through
     * copyTo, which copies both bytes, and equals compares both fields.
     */
    private static class HdmxRecord extends TypedBase implements Cloneable {
        public byte ppem;
        public byte maxWidth;

        public HdmxRecord() {
        }

        public void copyTo(HdmxRecord copy) {
            copy.ppem = this.ppem;
            copy.maxWidth = this.maxWidth;
        }

        public HdmxRecord deepclone() {
            HdmxRecord theclone = new HdmxRecord();
            copyTo(theclone);
            return theclone;
        }

        @Override
        public Object clone() {
            return deepclone();
        }

        private boolean sameAs(HdmxRecord other) {
            if (other.ppem == this.ppem && other.maxWidth == this.maxWidth) {
                return true;
            }
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof HdmxRecord) {
                return sameAs((HdmxRecord) obj);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return deepclone();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((HdmxRecord) obj);
        }
    }

    static {
        // Registers a producer for HdmxRecord with TypeUtils; each get() returns a new empty
        // record.
        TypeUtils.register(HdmxRecord.class, new Producer() {
            public HdmxRecord copy() {
                return new HdmxRecord();
            }

            @Override
            public Object get() {
                return copy();
            }
        });
    }
}
