/*
 * Reads a fixed-layout LUT tag in this order: signature, reserved word, channel counts, grid point
 * count, one padding byte, nine s15.16 matrix values, then a curve set, the CLUT and a second
 * curve set. extendedCounts is left true, so the first set holds inputChannels curves and the last
 * set holds outputChannels curves. The matrix values wait in matrix2 until setRange hands them to
 * LutTag.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold 8-bit LUT data.
 */
public class Lut8Type extends LutTag {

    /**
     * Raw 3x3 matrix values; the ColorMatrix2 is built from them only when setRange calls
     * getMatrixTag, so peekMatrix returns null before then.
     */
    private float[] matrix2;

    @Override
    public void read(IccDataReader reader) {
        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();

        inputChannels = reader.readByte();
        outputChannels = reader.readByte();

        byte gridPoints = reader.readByte();

        // Padding byte, read and discarded.
        reader.readByte();

        matrix2 = reader.readS15Fixed16Floats(9);

        // Both counts come before any table data. For the 8-bit form, each count is 256 and no
        // bytes are consumed.
        int entryCount = readEntryCount(reader);
        int entriesOut = readEntryCount(reader);

        readCurves(getMatrixCurves(), reader, entryCount);
        // The grid point count and one entry size are used for both the input and output side of
        // the CLUT, whose readTable then consumes its data from the reader.
        getClut(gridPoints, getEntrySize()).readTable(reader);
        readCurves(getInputCurves(), reader, entriesOut);
    }

    @Override
    public void setRange(long minRange, long maxRange) {
        // The matrix is built here only if none exists yet; later calls leave the first matrix in
        // place.
        getMatrixTag(matrix2);
        super.setRange(minRange, maxRange);
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.lut8Type) {
            throw new TagException();
        }
    }


    protected int readEntryCount(IccDataReader reader) {
        return 256;
    }

    protected float[] readEntries(IccDataReader reader, int count) {
        return reader.readUInt8Floats(((count) & 0xffff));
    }

    private void readCurves(ToneCurve[] curves, IccDataReader reader, int entryCount) {
        // Masking the byte counter with 0xff treats it as 0 to 255 when compared with the array
        // length.
        for (byte i = 0; ((i) & 0xff) < curves.length; i++) {
            // Each curve is a new CurveType whose values are set directly instead of through read,
            // so its type and reserved fields keep their defaults.
            curves[((i) & 0xff)] = (ToneCurve) TagData.create(TagTypes.curveType);
            curves[((i) & 0xff)].setValues(readEntries(reader, entryCount));
        }
    }

    protected byte getEntrySize() {
        return 1;
    }
}
