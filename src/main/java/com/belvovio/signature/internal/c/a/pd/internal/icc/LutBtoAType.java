/*
 * Reads a lookup-table tag with the signature 1833058592, whose header holds five offsets to
 * optional elements: sample curves, a 12-value fixed-point matrix, output curves, a grid with its
 * own header, and input curves. Each element is located by seeking from the tag's start, so the
 * elements are read in this fixed order whatever their order in the data. Curve sets accept only
 * the two curve tag types and are aligned to four bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

class LutBtoAType extends LutTagBase {
    @Override
    public void read(IccDataReader reader) {

        // Remembered so that every offset can be resolved against the tag's first byte.
        long startPosition = reader.getPosition();

        signature = TypeConverter.toInt32(reader.readUInt32(), 10);
        checkSignature();

        reserved = reader.readUInt32();

        inputChannels = reader.readByte();
        outputChannels = reader.readByte();
        // Skips two padding bytes after the channel counts.
        reader.readUInt16();

        long[] offsets = reader.readUInt32Array(5);

        // offsets are relative to the start of the tag; zero means the element is absent
        if (TypeConverter.toUInt64(Long.valueOf(offsets[0]), 10) != 0L)
        {
            reader.setPosition(startPosition + TypeConverter.toInt64(Long.valueOf(offsets[0]), 10));
            readCurves(ensureSampleCurves(), reader);
        }

        if (TypeConverter.toUInt64(Long.valueOf(offsets[1]), 10) != 0L)
        {
            reader.setPosition(startPosition + TypeConverter.toInt64(Long.valueOf(offsets[1]), 10));
            ensureMatrix(reader.readFixed16Floats(12));
        }

        if (TypeConverter.toUInt64(Long.valueOf(offsets[2]), 10) != 0L)
        {
            reader.setPosition(startPosition + TypeConverter.toInt64(Long.valueOf(offsets[2]), 10));
            readCurves(this.ensureOutputCurves(), reader);
        }

        if (TypeConverter.toUInt64(Long.valueOf(offsets[3]), 10) != 0L)
        {
            reader.setPosition(startPosition + TypeConverter.toInt64(Long.valueOf(offsets[3]), 10));
            // Both grid sizes are passed as 0, so the dimensions come from the header that
            // readClutWithHeader reads.
            ensureClut((byte) 0, (byte) 0).readClutWithHeader(reader);
        }

        if (TypeConverter.toUInt64(Long.valueOf(offsets[4]), 10) != 0L)
        {
            reader.setPosition(startPosition + TypeConverter.toInt64(Long.valueOf(offsets[4]), 10));
            readCurves(ensureInputCurves(), reader);
        }
    }

    @Override
    protected void checkSignature() {
        if (signature != 1833058592)
            throw new InvalidSignatureException();
    }

    private static void readCurves(CurveBase[] curves, IccDataReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition();
        for (byte i = 0; TypeConverter.toInt32(i, 6) < curves.length; ++i) {
            if (i != 0) {
                long rel = reader.getPosition() - setStart;
                // Rounds up to the next multiple of four from the set's start: for example, rel 6
                // skips 2 bytes to reach 8, and rel 8 skips 0.
                reader.setPosition(reader.getPosition() + (4 - rel % 4) % 4);
            }
            // peek at the tag type, then rewind so the curve reads its own header
            long pos = reader.getPosition();
            int type = TypeConverter.toInt32(reader.readUInt32(), 10);
            reader.setPosition(pos);

            // Any other type stops the read with NotSupportedException2, leaving the earlier
            // curves already in the array.
            if (type != 1668641398 && type != 1885434465)
                throw new NotSupportedException2("Only CurveType and ParametricCurveType tags can be here");

            curves[TypeConverter.toInt32(i, 6)] = (CurveBase) ProfileTag.createTag(type);
            curves[TypeConverter.toInt32(i, 6)].read(reader);
        }
    }
}
