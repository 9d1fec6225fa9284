/*
 * Expands a compact VDMX encoding into the standard table layout. decode reads the header, ratio
 * records and group offsets byte by byte, then reads each group's entries as bit-packed signed
 * deltas, rebuilding each height and its yMax and yMin from the group's two multipliers; encode
 * then writes everything out with explicit sizes. A byte reader and a bit reader walk the same
 * input, handing their positions to each other around every group, and the input must be used up
 * exactly. RatioRecord and VdmxEntry are value records that are copied when written.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.dotnet.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.dotnet.core.internal.Exceptions.InvalidOperationException;

/**
 * This table contains vertical device metrics for the OpenType font.
 */
class VdmxTable {
    /**
     * Decodes table of type 'VDMX'.
     *
     * @param data Encoded data.
     * @return Decoded table data.
     */
    public static byte[] decode(byte[] data) {
        BigEndianReader2 reader = new BigEndianReader2(data);

        // The compact header is three 16-bit values: version, group count and ratio count; encode
        // writes the same three fields, taking the counts from the array lengths.
        int version = reader.readUInt16();
        int groupsCount = reader.readUInt16();
        int ratiosCount = reader.readUInt16();

        RatioRecord[] ratioRecords = new RatioRecord[ratiosCount & 0xffff];
        for (int i = 0; i < (ratiosCount & 0xffff); ++i) {
            ratioRecords[i] = new RatioRecord();

            ratioRecords[i].charSet = reader.readByte();
            ratioRecords[i].xRatio = reader.readByte();
            ratioRecords[i].yStartRatio = reader.readByte();
            ratioRecords[i].yEndRatio = reader.readByte();
        }

        // One 16-bit offset per ratio record; these are written back unchanged, not recomputed for
        // the new layout.
        int[] groupOffsetsOrg = new int[ratiosCount & 0xffff];
        for (int i = 0; i < (ratiosCount & 0xffff); ++i) {
            groupOffsetsOrg[i] = reader.readUInt16();
        }

        VdmxGroup[] groups = new VdmxGroup[groupsCount & 0xffff];
        // Shares the input with reader; before each group's entries it is moved to reader's
        // position, and afterwards reader continues from where it stopped.
        BitReader bitReader = new BitReader(data, true);
        for (int i = 0; i < (groupsCount & 0xffff); ++i) {
            VdmxGroup group = new VdmxGroup();

            group.recordCount = reader.readUInt16();
            groups[i] = group;

            // The compact group header holds these two multipliers instead of start and end sizes,
            // which are derived from the entries below.
            short yMaxMul = reader.readInt16();
            short yMinMul = reader.readInt16();

            bitReader.setPosition(reader.getPosition());

            group.entries = new VdmxEntry[group.recordCount];
            // The first height is 8 plus its delta; each later one is the previous height plus 1
            // plus its delta, so deltas 0, 0, 2 give 8, 9, 12.
            int yPelHeight = 0x08;
            for (int j = 0; j < (group.recordCount & 0xffff); ++j) {
                byte yPelHeightDelta = readSignedDelta(bitReader);
                byte yMaxDelta = readSignedDelta(bitReader);
                byte yMinDelta = readSignedDelta(bitReader);

                yPelHeight += yPelHeightDelta;

                // Height times multiplier over 2048, with 1024 added before the cast truncates:
                // height 12 and yMaxMul 1900 give (22800 + 1024) / 2048 = 11.63, so 11 before the
                // delta. yMin is negated before truncating toward zero.
                int yMax = (int) (((double) yPelHeight * yMaxMul + 0x0400) / 2048.0);
                int yMin = (int) (-((double) yPelHeight * yMinMul + 0x0400) / 2048.0);

                group.entries[j] = new VdmxEntry();

                group.entries[j].yPelHeight = yPelHeight;
                group.entries[j].yMax = (short) (yMax + yMaxDelta);
                group.entries[j].yMin = (short) (yMin + yMinDelta);

                // Only the first and last heights are kept; the byte cast keeps the low 8 bits, so
                // a height of 200 is held as -56.
                if (j == 0) {
                    group.startSize = (byte) yPelHeight;
                }
                group.endSize = (byte) yPelHeight;
                ++yPelHeight;
            }

            reader.setPosition(bitReader.getPosition());
        }

        // Trailing bytes after the last group make decode throw.
        if (reader.getPosition() != data.length) {
            throw new InvalidOperationException("Incorrect length of 'VDMX' table");
        }

        return encode(version, ratioRecords, groupOffsetsOrg, groups);
    }

    private static byte[] encode(int version, RatioRecord[] ratios, int[] groupOffsetsOrg, VdmxGroup[] groups) {
        // Only versions 0 and 1 pass, and this check runs after all decoding is done.
        if ((version & 0xffff) != 0 && (version & 0xffff) != 1) {
            throw new ArgumentException("Version of 'VDMX' table is incorrect");
        }

        // Output size is a 6-byte header plus 4 bytes per ratio, 2 per offset, 4 per group header
        // and 6 per entry; one ratio and one group of 3 entries give 6 + 4 + 2 + 4 + 18 = 34.
        int bufferSize = 6;
        bufferSize += 4 * ratios.length;
        bufferSize += 2 * groupOffsetsOrg.length;
        bufferSize += 4 * groups.length;

        for (int i = 0; i < groups.length; i++) {
            bufferSize += com.belvovio.signature.internal.array.BaseArray.wrapArray((Object) groups[i].entries).getCount() * 6;
        }

        byte[] target = new byte[bufferSize];
        BigEndianWriter2 writer = new BigEndianWriter2(target);

        writer.writeUInt16(version);
        writer.writeUInt16(groups.length);
        writer.writeUInt16(ratios.length);

        for (int i = 0; i < ratios.length; i++) {
            RatioRecord ratioRecord = ratios[i].copy();

            writer.writeByte(ratioRecord.charSet);
            writer.writeByte(ratioRecord.xRatio);
            writer.writeByte(ratioRecord.yStartRatio);
            writer.writeByte(ratioRecord.yEndRatio);
        }

        for (int i = 0; i < groupOffsetsOrg.length; i++) {
            writer.writeUInt16(groupOffsetsOrg[i]);
        }

        for (int i = 0; i < groups.length; i++) {
            VdmxGroup group = groups[i];

            // Each group header is written as count, start size and end size, in place of the
            // multipliers read by decode.
            writer.writeUInt16(group.recordCount);
            writer.writeByte(group.startSize);
            writer.writeByte(group.endSize);

            for (int j = 0; j < com.belvovio.signature.internal.array.BaseArray.wrapArray((Object) group.entries).getCount(); j++) {
                VdmxEntry vdmxEntry = group.entries[j].copy();

                writer.writeUInt16(vdmxEntry.yPelHeight);
                writer.writeInt16(vdmxEntry.yMax);
                writer.writeInt16(vdmxEntry.yMin);
            }
        }

        // Checks that the size computed above matches the bytes actually written.
        com.belvovio.signature.internal.runtime.Debug2.assertTrue(writer.getPosition() == target.length, "Incorrect length of output data in 'VDMX' decoder");

        return target;
    }


    // Reads a unary-coded magnitude (count of set bits) followed by a sign bit when the magnitude is non-zero.
    private static byte readSignedDelta(BitReader bitReader) {
        byte result = 0;
        while (bitReader.readBit()) {
            ++result;
        }

        // Example: bits 1, 1, 0, 0 give magnitude 2 and sign bit 0, so -2; bits 1, 0, 1 give +1; a
        // lone 0 gives 0 with no sign bit read.
        if (result != 0 && !bitReader.readBit()) {
            result *= -1;
        }

        return result;
    }

    /**
     * Holds the four one-byte fields of a ratio record, copied as-is from input to output;
     * equality compares all four.
     */
    private static class RatioRecord extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase {
        public static final int SIZE = 4;

        public byte charSet;
        public byte xRatio;
        public byte yStartRatio;
        public byte yEndRatio;

        public void copyTo(RatioRecord target) {
            target.charSet = this.charSet;
            target.xRatio = this.xRatio;
            target.yStartRatio = this.yStartRatio;
            target.yEndRatio = this.yEndRatio;
        }

        public RatioRecord copy() {
            RatioRecord target = new RatioRecord();

            copyTo(target);

            return target;
        }

        @Override
        public Object clone(){
            return copy();
        }

        private boolean valueEquals(RatioRecord other) {
            return other.charSet == this.charSet && other.xRatio == this.xRatio && other.yStartRatio == this.yStartRatio && other.yEndRatio == this.yEndRatio;
        }

        @Override
        public boolean equals(Object obj) {
        	// With assertions enabled a null argument fails here; otherwise the null check below
        	// returns false.
        	assert obj != null;
            if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof RatioRecord)) {
                return false;
            }
            return valueEquals((RatioRecord) obj);
        }

        /**
         * Calls objA.equals, so objA must not be null.
         */
        public static boolean areEqual(RatioRecord objA, RatioRecord objB) {
            return objA.equals(objB);
        }


		@Override
		public Object Clone() {
            return copy();
		}

		/**
		 * Throws ClassCastException if the target is not a RatioRecord.
		 */
		@Override
		public void CloneTo(Object arg0) {
            copyTo((RatioRecord) arg0);			
		}
	}

    /**
     * Per-group data for encode: the record count, first and last heights and the rebuilt entries.
     */
    private static class VdmxGroup {
        public static final int SIZE = 4;

        public int recordCount;
        public byte startSize;
        public byte endSize;

        public VdmxEntry[] entries;
    }

    /**
     * Holds one rebuilt entry: a height and its final yMax and yMin.
     */
    private static class VdmxEntry extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase {
        public static final int SIZE = 6;

        public int yPelHeight;
        public short yMax;
        public short yMin;

        public void copyTo(VdmxEntry target) {
            target.yPelHeight = this.yPelHeight;
            target.yMax = this.yMax;
            target.yMin = this.yMin;
        }

        public VdmxEntry copy() {
            VdmxEntry target = new VdmxEntry();

            copyTo(target);

            return target;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean valueEquals(VdmxEntry other) {
            return other.yPelHeight == this.yPelHeight && other.yMax == this.yMax && other.yMin == this.yMin;
        }

        @Override
        public boolean equals(Object obj) {
        	assert obj != null;
            if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof VdmxEntry)) {
                return false;
            }
            return valueEquals((VdmxEntry) obj);
        }

        public static boolean areEqual(VdmxEntry objA, VdmxEntry objB) {
            return objA.equals(objB);
        }


		@Override
		public Object Clone() {
            return copy();
		}


		@Override
		public void CloneTo(Object arg0) {
            copyTo((VdmxEntry) arg0);			
		}
	}
}
