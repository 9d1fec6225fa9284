/*
 * Parses a lookup tag with one fixed layout: channel counts, grid size, a nine-value matrix, input
 * curves, CLUT and output curves, read strictly in that order from the stream. Subclasses change
 * entry counts, entry width and precision through readCount, readTable and getPrecision. The
 * matrix is kept raw and only turned into the shared ColorMatrix2 when setRange runs.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

public class Lut8Type extends LutTagBase {
    private float[] matrix;

    public Lut8Type() {
    }

    @Override
    public void read(IccBinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        this.inputChannels = reader.readByte();
        this.outputChannels = reader.readByte();
        byte clutPoints = reader.readByte();
        // Skips the padding byte after the grid size.
        reader.readByte();
        this.matrix = reader.readFixed16s(9);
        // Here each call returns 256 without consuming bytes; Lut16Type reads a 16-bit value
        // instead.
        int inputTableEntries = readCount(reader);
        int outputTableEntries = readCount(reader);
        readCurves(getMCurves(), reader, inputTableEntries);
        getClut(clutPoints, getPrecision()).loadTable(reader);
        readCurves(getACurves(), reader, outputTableEntries);
    }

    @Override
    public void setRange(long min, long max) {
        // Builds the cached matrix from the nine values read earlier; later calls reuse it, so
        // read must have run first.
        getMatrix(this.matrix);
        super.setRange(min, max);
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1835430961) {
            throw new CorruptDataException();
        }
    }

    protected int readCount(IccBinaryReader reader) {
        return 256;
    }

    protected byte getPrecision() {
        return (byte) 1;
    }

    protected float[] readTable(IccBinaryReader reader, int count) {
        return reader.readNormalizedBytes(65535 & count);
    }

    private void readCurves(TransferCurve[] curves, IccBinaryReader rd, int count) {
        for (byte curveIx = 0; (curveIx & 255) < curves.length; curveIx = (byte) (curveIx + 1)) {
            curves[curveIx & 255] = (TransferCurve) TagType.create(1668641398);
            curves[curveIx & 255].setTable(readTable(rd, count));
        }
    }
}
