package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Array;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 *  Implements decoder for 'hdmx' (Horizontal Device Metrics) table
 */
class HdmxDecoder {
    /**
     *  Registers the factory for hdmx records.
     */
    static {
        TypeHelper.registerFactory(HdmxDecoder.HdmxRecord.class, new Factory() {
            public HdmxRecord newRecord() {
                return new HdmxRecord();
            }

            @Override
            public Object create() {
                return newRecord();
            }
        });
    }

    /// <summary>
    /// Decodes hdmx table
    /// </summary>
    /// <param name="hmtx">hmtx table.</param>
    /// <param name="data">Encoded data.</param>
    /// <param name="pixelSize">Pixel size.</param>
    /// <param name="unitsPerEm">Units per em.</param>
    /// <returns>Returns decoded data</returns>
    public static byte[] decode(HmtxTable hmtx, byte[] data, int pixelSize, int unitsPerEm) {
        ByteReader reader = new ByteReader(data);
        reader.readUInt16();
        int numberOfRecords = reader.readUInt16();
        reader.readInt32();
        HdmxRecord[] deviceRecords = (HdmxRecord[]) Array.unwrap(Array.createInstance(
                TypeHelper.typeOf(HdmxRecord.class), TypeHelper.toInt32(Integer.valueOf(numberOfRecords), 8)));

        for (int i = 0; i < TypeHelper.toInt32(Integer.valueOf(numberOfRecords), 8); i++) {
            deviceRecords[i] = new HdmxRecord();
            deviceRecords[i].glyphId = reader.readByte();
            deviceRecords[i].width = reader.readByte();
        }

        // Starting to read tuplets
        BitReader bitReader = new BitReader(data, true);
        bitReader.setPosition(reader.getPosition());
        int length = (2 + TypeHelper.castToInt32(Integer.valueOf(pixelSize), 8) + 4 - 1) & ~3;
        byte[] result = new byte[8 + deviceRecords.length * length];
        int index = 0;

        // Appends header to output
        for (index = 0; index < 8; index++) {
            result[index] = data[index];
        }

        // Process records
        for (HdmxRecord record : deviceRecords) {
            result[index] = record.glyphId;
            result[index + 1] = record.width;
            index += 2;

            // Process maximum widths
            for (int i = 0; i < TypeHelper.toInt32(Integer.valueOf(pixelSize), 8); i++) {
                result[i + index] = (byte) (TypeHelper.castToInt32(Double.valueOf(((64.0
                        * TypeHelper.toDouble(Byte.valueOf(record.glyphId), 6)
                        * TypeHelper.toDouble(Integer.valueOf(hmtx.getAdvanceWidth(i)), 8)
                        + TypeHelper.toDouble(Integer.valueOf(unitsPerEm), 8) / 2.0)
                        / TypeHelper.toDouble(Integer.valueOf(unitsPerEm), 8) + 32.0)
                        / 64.0), 14) + readSignedDelta(bitReader));
            }

            // Readjust the index
            index += length - 2;
        }

        // Validate output length
        if (index != result.length) {
            throw new InvalidOperationException("Incorrect length of output data in 'hdmx' decoder");
        }
        return result;
    }

    /// <summary>
    /// Reads tuplet value
    /// </summary>
    /// <param name="reader">The bit reader.</param>
    /// <returns>Returns signed tuplet byte</returns>
    private static byte readSignedDelta(BitReader reader) {
        byte delta = 0;

        while (reader.readBit()) {
            delta++;
        }

        // Expression result > 0 and sign bit
        if (delta != 0 && !reader.readBit()) {
            delta *= -1;
        }

        return delta;
    }

    /**
     * Horizontal device metrics record.
     */
    private static class HdmxRecord extends CloneableBase {

        public byte glyphId;
        public byte width;

        /**
         * Creates a copy of the HdmxRecord.
         *
         * @param target The target.
         */
        public void copyTo(HdmxRecord target) {
            target.glyphId = this.glyphId;
            target.width = this.width;
        }

        /**
         * Returns a copy of the HdmxRecord.
         *
         * @return The HdmxRecord.
         */
        public HdmxRecord copy() {
            HdmxRecord target = new HdmxRecord();
            this.copyTo(target);
            return target;
        }

        /**
         * Returns a copy of the HdmxRecord.
         *
         * @return The HdmxRecord.
         */
        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean sameAs(HdmxRecord other) {
            return other.glyphId == this.glyphId &&
                    other.width == this.width;
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectUtils.referenceEquals(null, o)) return false;
            if (ObjectUtils.referenceEquals(this, o)) return true;
            if (!(o instanceof HdmxRecord)) return false;

            return this.sameAs((HdmxRecord) o);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((HdmxRecord) target);
        }
    }
}
