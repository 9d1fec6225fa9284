/*
 * Parses an 8-bit lookup-table tag in one fixed order: header, channel counts, table grid byte,
 * nine fixed-point matrix values, input curves, the table itself, then output curves. The matrix
 * values are held until setup builds the MatrixTransform. Lut16Tag reuses this sequence through
 * the protected hooks.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.icc2.BigEndianReader;

public class Lut8Tag extends LutTag {
    private float[] matrix3;

    @Override
    public void read(BigEndianReader reader) {
        typeSignature = (int) reader.readUInt32();
        checkSignature();

        reserved = reader.readUInt32();
        // Channel counts must be read before any ensure* call, because those calls size their
        // arrays from them.
        inputChannels = reader.readByte();
        outputChannels = reader.readByte();

        byte clutSize = reader.readByte();
        // Skips one padding byte.
        reader.readByte();

        matrix3 = reader.readFixed32s(9);

        // Lut8Tag returns a fixed 256 here without reading; Lut16Tag reads each count from the
        // stream.
        int inputEntriesCount = readEntryCount(reader);
        int outputEntriesCount = readEntryCount(reader);

        TransferCurve[] curves = ensureCurvesM();
        readCurves(curves, reader, inputEntriesCount);

        ensureClut(clutSize, getEntrySize()).readTable(reader);

        curves = ensureCurvesA();
        readCurves(curves, reader, outputEntriesCount);
    }

    @Override
    public void setup(long colorTag, long graphTag) {
        // Builds the matrix from the values kept by read, so setup must come after read;
        // ensureMatrix keeps the first matrix it creates.
        ensureMatrix(matrix3);
        super.setup(colorTag, graphTag);
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1835430961) {
            throw new IccException();
        }
    }

    protected int readEntryCount(BigEndianReader reader) {
        return 256;
    }

    protected float[] readValues(BigEndianReader reader, int valueCount) {
        return reader.readNormalizedBytes(valueCount & 0xFFFF);
    }

    /**
     * Creates one curve per slot and fills it with valueCount table entries read directly, without
     * a per-curve header.
     */
    private void readCurves(TransferCurve[] curves, BigEndianReader reader, int valueCount) {
        for (int i = 0; i < curves.length; i++) {
            // each channel gets a sampled curve tag
            curves[i] = (TransferCurve) BaseTag.createTag(1668641398);
            curves[i].setValues(readValues(reader, valueCount));
        }
    }

    protected byte getEntrySize() {
        return 1;
    }
}
