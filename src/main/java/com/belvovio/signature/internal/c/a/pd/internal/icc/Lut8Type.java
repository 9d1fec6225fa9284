/*
 * Reads a lookup-table tag with the fixed signature 1835430961: a header, a nine-value fixed-point
 * matrix, a set of curves, a grid, and a second set of curves. The tables are a fixed 256 entries
 * of byte-based floats, and the matrix is stored during read but only handed to the base class in
 * setBounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class Lut8Type extends LutTagBase {
    private float[] matrix6;

    @Override
    public void read(IccDataReader reader) {
        signature = TypeConverter.toInt32(reader.readUInt32(), 10);
        checkSignature();
        reserved = reader.readUInt32();
        inputChannels = reader.readByte();
        outputChannels = reader.readByte();
        byte gridPoints = reader.readByte();
        // Skips the padding byte that follows the grid point count.
        reader.readByte();
        matrix6 = reader.readFixed16Floats(9);
        // Both counts come from getEntryCount, which always returns 256 here and ignores the
        // reader.
        int inValues = getEntryCount(reader);
        int outValues = getEntryCount(reader);
        readCurves(this.ensureSampleCurves(), reader, inValues);
        // The grid must be read between the two curve sets, because the data is sequential and its
        // position depends on the first set.
        ensureClut(gridPoints, getChannelCount()).readClut(reader);
        readCurves(ensureInputCurves(), reader, outValues);
    }

    @Override
    public void setBounds(long lutStart, long lutSize)
    {
        // Relies on read having filled matrix6 before this is called.
        ensureMatrix(matrix6);
        super.setBounds(lutStart, lutSize);
    }

    @Override
    protected void checkSignature() {
        if (signature != 1835430961)
            throw new InvalidSignatureException();
    }

    protected int getEntryCount(IccDataReader reader) {
        return 256;
    }

    protected float[] readTable(IccDataReader reader, int entries) {
        return reader.readByteFloats(TypeConverter.toInt32(Integer.valueOf(entries), 8));
    }

    private void readCurves(CurveBase[] curves, IccDataReader reader, int entries) {
        // the byte index is read as unsigned
        for (byte index = 0; TypeConverter.toInt32(index, 6) < curves.length; ++index) {
            curves[TypeConverter.toInt32(index, 6)] = (CurveBase) ProfileTag.createTag(1668641398);
            curves[TypeConverter.toInt32(index, 6)].setPoints(readTable(reader, entries));
        }
    }

    /**
     * Channel count passed to ensureClut when the grid is built in read.
     */
    protected byte getChannelCount() {
        return 1;
    }
}
