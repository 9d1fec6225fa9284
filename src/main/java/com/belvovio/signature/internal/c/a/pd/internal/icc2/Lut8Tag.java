/*
 * Reads the 8-bit lookup table tag type ('mft1'). It holds a 3x3 matrix, 256-entry input tables, a
 * colour lookup table and 256-entry output tables. The tables go into the B and A curve slots as
 * CurveTag tables, with the lookup table read between them. The entry count, value reader and
 * precision come from overridable methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

class Lut8Tag extends LutTagBase {
    @Override
    public void read(IccReader reader) {
        this.typeSignature = (int) (reader.readUInt32() & 0xffffffffL);
        this.checkSignature();
        this.typeReserved = reader.readUInt32();
        this.inputChannels = reader.readUInt8();
        this.outputChannels = reader.readUInt8();
        // Grid point count, passed with the precision to createClut when the lookup table is read.
        byte grid = reader.readUInt8();
        this.padding = reader.readUInt8();
        this.matrix = reader.readS15Fixed16Array(9);
        int count1 = this.getEntryCount(reader);
        int count2 = this.getEntryCount(reader);

        readCurves(this.getCurvesB(), reader, count1);
        createClut(grid, this.getPrecision()).readTable(reader);
        readCurves(this.getCurvesA(), reader, count2);
    }

    @Override
    protected void checkSignature() {
        // 'mft1'
        if (this.typeSignature != 1835430961) {
            throw new InvalidProfileException();
        }
    }

    private void readCurves(Curve2[] curves, IccReader reader, int count) {
        // Each table becomes a CurveTag whose values are set directly rather than read, because
        // these tables have no tag header of their own.
        for (byte i = 0; (i & 0xff) < curves.length; i++) {
            // 'curv'
            curves[i & 0xff] = (Curve2) TagBase.create(1668641398);
            curves[i & 0xff].setParameters(this.readValues(reader, count));
        }
    }

    @Override
    public void resolve(long inputSpace, long outputSpace) {
        // 'XYZ '
        if (inputSpace == 1482250784L) {
            // When the input is XYZ and no M curves or matrix are set yet, the input tables move
            // to the M slot and the stored matrix is installed with them. For any other input
            // space, the stored matrix is overwritten with a diagonal one.
            if (this.curvesM == null && this.getMatrix() == null) {
                this.curvesM = this.curvesB;
                this.curvesB = null;
                this.setMatrix(this.matrix);
            }
        } else {
            this.matrix[8] = 1 / 65536f;
            this.matrix[4] = 1 / 65536f;
            this.matrix[0] = 1 / 65536f;
            this.matrix[7] = 0;
            this.matrix[6] = 0;
            this.matrix[5] = 0;
            this.matrix[3] = 0;
            this.matrix[2] = 0;
            this.matrix[1] = 0;
        }

        super.resolve(inputSpace, outputSpace);
    }

    protected int getEntryCount(IccReader reader) {
        return 256;
    }

    protected float[] readValues(IccReader reader, int count) {
        return reader.readNormalizedUInt8Array(count & 0xffff);
    }

    protected byte getPrecision() {
        return (byte) (1 & 0xff);
    }

    private float[] matrix;
    private byte padding;
}
