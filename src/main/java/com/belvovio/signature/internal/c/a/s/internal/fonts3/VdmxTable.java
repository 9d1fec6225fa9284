/*
 * Decodes a bit-packed VDMX table and re-encodes it in the plain layout. parseVdmx reads the
 * header, ratio records and offsets byte by byte. For each group it then reads a count and a
 * yMax/yMin pair and switches to bit-level reading. There, each record is three signed unary run
 * lengths: a step in pixel height, and corrections to ascent and descent values predicted from
 * yMax and yMin. The decoded ratios, offsets and groups then go to buildVdmx, which sizes and
 * writes the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.runtime.system.ms.System.SystemArray;

class VdmxTable {
    static {
        // Runs once at class initialization, before any call to parseVdmx can proceed; each
        // factory returns a fresh default instance.
        TypeHelper.register(VdmxRatio.class, new Factory() {
            public VdmxRatio create() {
                return new VdmxRatio();
            }

            @Override
            public Object createObject() {
                return create();
            }
        });
        TypeHelper.register(VdmxRecord.class, new Factory() {
            public VdmxRecord create() {
                return new VdmxRecord();
            }

            @Override
            public Object createObject() {
                return create();
            }
        });
    }


    public static byte[] parseVdmx(byte[] data) {
        ByteReader byteReader = new ByteReader(data);

        int version = byteReader.readUInt16();
        int numberOfGroups = byteReader.readUInt16();
        int numberOfRatios = byteReader.readUInt16();

        // Ratios are fixed 4-byte records holding charSet, xRatio, yStartRatio and yEndRatio, one
        // byte each.
        VdmxRatio[] rat = (VdmxRatio[]) SystemArray.toJavaArray(SystemArray.createInstance(
                TypeHelper.getType(VdmxRatio.class), TypeHelper.convert(numberOfRatios, 8)));
        for (int n = 0; n < TypeHelper.convert(numberOfRatios, 8); n++) {
            rat[n] = new VdmxRatio();
            rat[n].charSet = byteReader.readByte();
            rat[n].xRatio = byteReader.readByte();
            rat[n].yStartRatio = byteReader.readByte();
            rat[n].yEndRatio = byteReader.readByte();
        }

        // One uint16 offset per ratio follows the ratio records; buildVdmx writes them back
        // exactly as read.
        int[] offsets = new int[TypeHelper.convert(numberOfRatios, 8)];
        for (int n = 0; n < TypeHelper.convert(numberOfRatios, 8); n++) {
            offsets[n] = byteReader.readUInt16();
        }

        VdmxGroup[] groups = new VdmxGroup[TypeHelper.convert(numberOfGroups, 8)];

        // A second reader over the same bytes handles the bit-packed record data, and the two
        // readers hand their position back and forth around each group.
        BitReader reader = new BitReader(data, true);

        for (int n = 0; n < TypeHelper.convert(numberOfGroups, 8); n++) {
            VdmxGroup gr = new VdmxGroup();
            gr.recordCount = byteReader.readUInt16();
            groups[n] = gr;
            short yMax = byteReader.readInt16();
            short yMin = byteReader.readInt16();

            // The bit reader takes over right after the group's 6-byte header of count, yMax and
            // yMin, which the byte reader has consumed.
            reader.setPosition(byteReader.getPosition());
            // Pixel heights start from 8, and each record adds its run-length step, then one more
            // after the record. So steps of 0 give heights 8, 9, 10, while a step of 2 in the
            // second record gives 8 then 11.
            int yPelHeight = 8;
            gr.records = (VdmxRecord[]) SystemArray.toJavaArray(SystemArray.createInstance(
                    TypeHelper.getType(VdmxRecord.class), gr.recordCount));
            for (int i = 0; i < TypeHelper.convert(gr.recordCount, 8); i++) {
                byte yPelHeightRunLength = readRunLength(reader);
                byte yMaxRunLength = readRunLength(reader);
                byte yMinRunLength = readRunLength(reader);

                yPelHeight += yPelHeightRunLength;
                // Predicted ascent and descent scale yMax and yMin by the pixel height, adding
                // 1024 before dividing by 2048; the decoded run lengths are then added as
                // corrections.
                int yMaxPrev = TypeHelper.convertValue(((double) yMax * yPelHeight + 1024) / 2048.0, 14);
                int yMinPrev = TypeHelper.convertValue(-((double) yMin * yPelHeight + 1024) / 2048.0, 14);
                gr.records[i] = new VdmxRecord();
                gr.records[i].yPelHeight = TypeHelper.convert(yPelHeight, 9);
                // The sums are narrowed to short, so values outside the 16-bit range wrap.
                gr.records[i].winAscent = (short) (yMaxPrev + yMaxRunLength);
                gr.records[i].winDescent = (short) (yMinPrev + yMinRunLength);

                // startSize and endSize take the first and last heights of the group, cast to a
                // byte.
                if (i == 0)
                    gr.startSize = (byte) yPelHeight;

                gr.endSize = (byte) yPelHeight;
                yPelHeight++;
            }
            // Hands control back to the byte reader at the bit reader's position, so the next
            // group header is read from there.
            byteReader.setPosition(reader.getPosition());
        }

        // Checking, that we read out whole array
        if (byteReader.getPosition() != data.length) {
            throw new InvalidOperationException("Incorrect length of 'VDMX' table");
        }

        return buildVdmx(version, rat, offsets, groups);
    }

    private static byte[] buildVdmx(int version, VdmxRatio[] rats, int[] offsets, VdmxGroup[] groups) {
        // Only versions 0 and 1, after TypeHelper conversion, are accepted.
        if (TypeHelper.convert(version, 8) != 0 && TypeHelper.convert(version, 8) != 1)
            throw new ArgumentException("Version of 'VDMX' table is incorrect");

        // Exact output size: a 6-byte header, 4 bytes per ratio, 2 per offset, 4 per group header
        // and 6 per record. For example, 1 ratio, 1 offset and one group of 2 records gives
        // 6+4+2+4+12 = 28 bytes.
        int length = 6 + rats.length * 4 + offsets.length * 2 + groups.length * 4;
        for (int i = 0; i < groups.length; i++) {
            length += groups[i].records.length * 6;
        }

        byte[] data = new byte[length];
        ByteWriter2 br = new ByteWriter2(data);
        br.writeUInt16(version);
        br.writeUInt16(TypeHelper.convert(groups.length, 9));
        br.writeUInt16(TypeHelper.convert(rats.length, 9));

        for (int i = 0; i < rats.length; i++) {
            VdmxRatio rat = rats[i].copy();
            br.writeByte(rat.charSet);
            br.writeByte(rat.xRatio);
            br.writeByte(rat.yStartRatio);
            br.writeByte(rat.yEndRatio);
        }
        for (int i = 0; i < offsets.length; i++) {
            br.writeUInt16(offsets[i]);
        }

        for (int i = 0; i < groups.length; i++) {
            VdmxGroup gr = groups[i];
            br.writeUInt16(gr.recordCount);
            br.writeByte(gr.startSize);
            br.writeByte(gr.endSize);
            for (int j = 0; j < gr.records.length; j++) {
                VdmxRecord rec = gr.records[j].copy();
                br.writeUInt16(rec.yPelHeight);
                br.writeInt16(rec.winAscent);
                br.writeInt16(rec.winDescent);
            }
        }

        return data;
    }

    private static byte readRunLength(BitReader reader) {
        // Reads a signed unary value: the number of 1 bits before the first 0, then, only if that
        // count is nonzero, one sign bit where 0 means negative. For example, bits 1 1 0 0 give
        // -2, bits 1 1 0 1 give +2, and a lone 0 gives 0.
        byte nRunLength = 0;
        while (reader.readBit()) {
            nRunLength = (byte) (nRunLength + 1);
        }
        if (nRunLength != 0) {
            if (!reader.readBit()) {
                nRunLength = (byte) (nRunLength * -1);
            }
        }
        return nRunLength;
    }

    /**
     * Four one-byte ratio fields, copied field by field.
     */
    private static class VdmxRatio extends CloneableBase {
        public byte charSet;
        public byte xRatio;
        public byte yStartRatio;
        public byte yEndRatio;

        public VdmxRatio() {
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

        public void copyTo(VdmxRatio target) {
            target.charSet = charSet;
            target.xRatio = xRatio;
            target.yStartRatio = yStartRatio;
            target.yEndRatio = yEndRatio;
        }

        private boolean valuesEqual(VdmxRatio other) {
            return other.charSet == charSet && other.xRatio == xRatio &&
                    other.yStartRatio == yStartRatio && other.yEndRatio == yEndRatio;
        }

        /**
         * Equal only to a VdmxRatio with the same four byte values; null is never equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof VdmxRatio)) {
                return false;
            }

            return valuesEqual((VdmxRatio) obj);
        }

        /**
         * Clone, clone and copy each return a new VdmxRatio with the same fields; CloneTo requires
         * a VdmxRatio target.
         */
        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((VdmxRatio) obj);
        }
    }

    /**
     * One decoded row: a pixel height with its ascent and descent, written back as uint16, int16
     * and int16.
     */
    private static class VdmxRecord extends CloneableBase {
        public int yPelHeight;
        public short winAscent;
        public short winDescent;

        public VdmxRecord() {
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

        public void copyTo(VdmxRecord target) {
            target.yPelHeight = yPelHeight;
            target.winAscent = winAscent;
            target.winDescent = winDescent;
        }

        private boolean valuesEqual(VdmxRecord other) {
            return other.yPelHeight == yPelHeight && other.winAscent == winAscent &&
                    other.winDescent == winDescent;
        }

        /**
         * Equal only to a VdmxRecord with the same height, ascent and descent; null is never
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof VdmxRecord)) {
                return false;
            }

            return valuesEqual((VdmxRecord) obj);
        }

        /**
         * Clone, clone and copy each return a new VdmxRecord with the same fields; CloneTo
         * requires a VdmxRecord target.
         */
        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((VdmxRecord) obj);
        }
    }

    /**
     * Per-group data; startSize and endSize hold the first and last pixel heights as signed bytes,
     * and records is sized from recordCount.
     */
    private static class VdmxGroup {
        public int recordCount;
        public byte startSize;
        public byte endSize;
        public VdmxRecord[] records;
    }
}
