/*
 * Expands a compact, bit-packed form of a 'VDMX' table into the plain table layout. decode copies
 * the header, the ratio records and the offsets straight through. For each group it rebuilds every
 * record's pixel height, yMax and yMin by adding small signed deltas to values predicted from the
 * group's ascender and descender. It then hands everything to encode, which checks the version,
 * sizes an exact output buffer and writes the table. VdmxRatio and VdmxRecord are mutable value
 * holders that encode copies before writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class VdmxTableCodec {
    public static byte[] decode(byte[] data) {
        ByteReader reader = new ByteReader(data);
        int version = reader.readUShort();
        int numGroups = reader.readUShort();
        int numRatios = reader.readUShort();
        // Masking keeps each count within 0..65535.
        VdmxRatio[] ratios = new VdmxRatio[numRatios & '\uffff'];
        int i;
        for (i = 0; i < (numRatios & '\uffff'); ++i) {
            ratios[i] = new VdmxRatio();
            ratios[i].charSet = reader.readByte();
            ratios[i].xRatio = reader.readByte();
            ratios[i].yStartRatio = reader.readByte();
            ratios[i].yEndRatio = reader.readByte();
        }

        int[] offsets = new int[numRatios & '\uffff'];
        i = 0;
        while (i < (numRatios & '\uffff')) {
            offsets[i] = reader.readUShort();
            ++i;
        }

        VdmxGroup[] groups = new VdmxGroup[numGroups & '\uffff'];
        // The bit reader works over the same array: each group gives it the byte reader's position
        // and takes back the position where it stops, so the next group header follows the packed
        // records.
        BitReader bits = new BitReader(data, true);
        for (i = 0; i < (numGroups & '\uffff'); ++i) {
            VdmxGroup group = new VdmxGroup();
            group.recordCount = reader.readUShort();
            groups[i] = group;
            // ascender and descender are used only to predict heights; in the output group header,
            // startSize and endSize take their place.
            short ascender = reader.readShort();
            short descender = reader.readShort();
            bits.setPosition(reader.getPosition());
            group.records = new VdmxRecord[group.recordCount];
            // Heights are delta-coded from a running base that starts at 8 and then becomes the
            // last height plus one, so deltas 0, 0 and 2 give heights 8, 9 and 12.
            int previousPelHeight = 8;
            for (int j = 0; j < (group.recordCount & '\uffff'); ++j) {
                byte deltaPelHeight = readDelta(bits);
                byte deltaMax = readDelta(bits);
                byte deltaMin = readDelta(bits);
                int pelHeight = deltaPelHeight + previousPelHeight;
                double scaled;
                // Predicted yMax is pelHeight*ascender/2048, with 1024 added before the division
                // and the result truncated: height 8 with ascender 2048 gives (16384+1024)/2048 =
                // 8.5, so 8.
                scaled = pelHeight;
                scaled = scaled * (double) ascender + 1024.0;
                scaled /= 2048.0;
                int yMax = (int) scaled;
                // yMin negates before dividing: height 8 with descender -512 gives
                // -(-4096+1024)/2048 = 1.5, truncated to 1, before deltaMin is added.
                scaled = pelHeight;
                scaled = scaled * (double) descender + 1024.0;
                scaled = -scaled;
                scaled /= 2048.0;
                int yMin = (int) scaled;
                group.records[j] = new VdmxRecord();
                group.records[j].yPelHeight = pelHeight;
                group.records[j].yMax = (short) (yMax + deltaMax);
                group.records[j].yMin = (short) (yMin + deltaMin);
                // startSize keeps the first height and endSize ends up with the last; both are
                // narrowed to a byte.
                if (j == 0)
                    group.startSize = (byte) pelHeight;

                group.endSize = (byte) pelHeight;


                previousPelHeight = pelHeight +
                        1;
            }


            reader.setPosition(bits.getPosition());
        }


        // Input is rejected unless reading ends exactly at the last byte.
        if (reader.getPosition() != data.length) {
            throw new InvalidOperationException2("Incorrect length of 'VDMX' table");
        }

        return encode(version, ratios, offsets, groups);
    }


    /**
     * Rejects any version other than 0 or 1 before allocating.
     */
    private static byte[] encode(int version, VdmxRatio[] ratios, int[] offsets, VdmxGroup[] groups) {
        if ((version & '\uffff') != 0 && (version & '\uffff') != 1) {
            throw new ArgumentException3("Version of 'VDMX' table is incorrect");
        }

        // Size is 6 header bytes, 4 per ratio, 2 per offset, 4 per group header and 6 per record;
        // one ratio and one group of 3 records come to 6+4+2+4+18 = 34.
        int size = 6 + 4 * ratios.length + 2 * offsets.length + 4 * groups.length;
        for (int i = 0; i < groups.length; i++) {
            size += ArrayHelper.box((Object) (groups[i]).records).getLength() * 6;
        }

        byte[] data = new byte[size];
        ByteWriter writer = new ByteWriter(data);
        writer.writeUShort(version);
        writer.writeUShort(groups.length);
        writer.writeUShort(ratios.length);
        int i;
        for (i = 0; i < ratios.length; ++i) {
            VdmxRatio ratio = ratios[i].copy();
            writer.writeByte(ratio.charSet);
            writer.writeByte(ratio.xRatio);
            writer.writeByte(ratio.yStartRatio);
            writer.writeByte(ratio.yEndRatio);
        }

        // Offsets are written exactly as decode read them.
        i = 0;
        while (i < offsets.length) {
            writer.writeUShort(offsets[i]);
            ++i;
        }

        for (i = 0; i < groups.length; ++i) {
            VdmxGroup group = groups[i];
            writer.writeUShort(group.recordCount);
            // The group header is recordCount plus one byte each for startSize and endSize, which
            // gives the 4 bytes counted in the size.
            writer.writeByte(group.startSize);
            writer.writeByte(group.endSize);
            for (int j = 0; j < ArrayHelper.box((Object) group.records).getLength(); ++j) {
                VdmxRecord record = group.records[j].copy();
                writer.writeUShort(record.yPelHeight);
                writer.writeShort(record.yMax);
                writer.writeShort(record.yMin);
            }


        }


        // Checks that the writes filled the buffer exactly as the size formula predicted.
        Debug2.assertMessage(writer.getPosition() == data.length, "Incorrect length of output data in 'VDMX' decoder");


        return data;
    }


    // Unary-coded magnitude, followed by a sign bit when the magnitude is non-zero.
    private static byte readDelta(BitReader reader) {
        // A 0 bit ends the magnitude. A zero magnitude has no sign bit, and a sign bit of 0 makes
        // the value negative: bits 1,1,0,1 give 2, bits 1,1,0,0 give -2, and a lone 0 gives 0.
        byte delta = 0;
        while (true) {
            if (reader.readBit()) {
                ++delta;
                continue;
            }
            if (delta != 0 && !reader.readBit()) {
                delta *= -1;
            }
            break;
        }
        return delta;
    }


    /**
     * Decoded group: records holds one entry per recordCount, and SIZE matches its 4-byte header
     * in encode.
     */
    private static class VdmxGroup {
        public static final int SIZE = 4;
        public int recordCount;
        public VdmxTableCodec.VdmxRecord[] records;
        public byte startSize;
        public byte endSize;
    }


    /**
     * One decoded height with its yMax and yMin; SIZE matches the 6 bytes per record in encode.
     */
    private static class VdmxRecord extends BaseObject {
        public static final int SIZE = 6;
        public int yPelHeight;
        public short yMax;
        public short yMin;

        public VdmxRecord() {}

        public void copyTo(VdmxRecord record) {
            record.yPelHeight = this.yPelHeight;
            record.yMax = this.yMax;
            record.yMin = this.yMin;
        }


        public VdmxRecord copy() {
            VdmxRecord record = new VdmxRecord();
            copyTo(record);
            return record;
        }


        @Override
        public Object clone() {
            return copy();
        }


        private boolean valuesEqual(VdmxRecord record) {
            return (record.yPelHeight == this.yPelHeight && record.yMax == this.yMax && record.yMin == this.yMin);
        }


        @Override
        public boolean equals(Object obj) {
            // With assertions enabled a null argument fails here; otherwise the null check below
            // returns false.
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof VdmxRecord)) {
                return false;
            }
            return valuesEqual((VdmxRecord) obj);
        }


        /**
         * Throws NullPointerException when p1 is null.
         */
        public static boolean areEqual(VdmxRecord p1, VdmxRecord p2) {
            return p1.equals(p2);
        }


        @Override
        public Object Clone() {
            return copy();
        }


        @Override
        public void CloneTo(Object target) {
            copyTo((VdmxRecord) target);
        }
    }


    /**
     * One ratio record, carried through unchanged; SIZE matches the 4 bytes per ratio in encode.
     */
    private static class VdmxRatio extends BaseObject {
        public static final int SIZE = 4;
        public byte charSet;
        public byte xRatio;
        public byte yStartRatio;
        public byte yEndRatio;

        public VdmxRatio() {}

        public void copyTo(VdmxRatio ratio) {
            ratio.charSet = this.charSet;
            ratio.xRatio = this.xRatio;
            ratio.yStartRatio = this.yStartRatio;
            ratio.yEndRatio = this.yEndRatio;
        }


        public VdmxRatio copy() {
            VdmxRatio ratio = new VdmxRatio();
            copyTo(ratio);
            return ratio;
        }


        @Override
        public Object clone() {
            return copy();
        }


        private boolean valuesEqual(VdmxRatio ratio) {
            return (ratio.charSet == this.charSet && ratio.xRatio == this.xRatio && ratio.yStartRatio == this.yStartRatio && ratio.yEndRatio == this.yEndRatio);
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
            if (!(obj instanceof VdmxRatio)) {
                return false;
            }
            return valuesEqual((VdmxRatio) obj);
        }

        public static boolean areEqual(VdmxRatio p1, VdmxRatio p2) {
            return p1.equals(p2);
        }


        @Override
        public Object Clone() {
            return copy();
        }


        @Override
        public void CloneTo(Object target) {
            copyTo((VdmxRatio) target);
        }
    }
}
