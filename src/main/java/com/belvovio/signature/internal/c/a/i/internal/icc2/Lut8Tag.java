/*
 * Parses a lookup-table tag with a fixed layout, read strictly in stream order: header, channel
 * counts, grid size, a nine-value s15Fixed16 matrix, curve tables, the CLUT entries, and then more
 * curve tables. The readCount, readValues and getBytesPerValue hooks set the entry count and
 * width, so Lut16Tag can reuse the same sequence. Parsing does not apply the stored matrix:
 * setBounds, called later with the input and output color spaces, either passes it to ensureMatrix
 * or overwrites it.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Lut8Tag extends LutTag {
    private float[] matrixValues;
    private byte padding;

    @Override
    public void parse(ProfileReader reader) {
        super.signature = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
        validateSignature();
        super.tagReserved = reader.readUInt32();
        super.inputChannels = reader.readByte();
        super.outputChannels = reader.readByte();
        byte clutSize = (byte)reader.readByte();
        padding = (byte)reader.readByte();
        matrixValues = (float[])reader.readS15Fixed16Array(9);
        // Both counts come before any table in the stream, so both are read first; here readCount
        // consumes nothing and returns 256.
        int inputTablesCount = readCount(reader);
        int outputTablesCount = readCount(reader);
        parseTables(ensureClutCurves(), reader, inputTablesCount);
        this.ensureClut(clutSize, getBytesPerValue()).parseEntries(reader);
        parseTables(ensureInputCurves(), reader, outputTablesCount);
    }

    @Override
    protected void validateSignature() {
        if (super.signature != 1835430961) {
            throw  new ProfileException2();
        }
    }

    /**
     * The number of curves comes from the array length and not from the stream; each curve gets
     * entryCount values from readValues.
     */
    private void parseTables(ToneCurve[] tables, ProfileReader reader, int entryCount)
    {
        for (byte i = 0; TypeHelper.castToInt(Byte.valueOf(i), 6) < tables.length; i++) {
            tables[TypeHelper.castToInt(Byte.valueOf(i), 6)] = (ToneCurve) ProfileTag.create(1668641398);
            tables[TypeHelper.castToInt(Byte.valueOf(i), 6)].setTable(readValues(reader, entryCount));
        }
    }

    @Override
    public void setBounds(int inSpace, int outSpace) {
        if (inSpace == 1482250784)
        {
            // Runs only while there are neither output curves nor a matrix, so a tag that already
            // has either keeps its curves where they are.
            if (super.outputCurves == null && this.getMatrix() == null)
            {
                // XYZ input: the clut curves move to the output side and the stored matrix is used
                super.outputCurves = super.clutCurves;
                super.clutCurves = null;
                this.ensureMatrix(matrixValues);
            }
        }
        else
        {
            // Any other input space: 1/65536 on the diagonal, zero elsewhere
            this.matrixValues[8] = this.matrixValues[4] = this.matrixValues[0] = 1.5258789e-05F;
            this.matrixValues[7] = this.matrixValues[6] = this.matrixValues[5] = this.matrixValues[3] = this.matrixValues[2] = this.matrixValues[1] = 0;
        }

        super.setBounds(inSpace, outSpace);
    }

    /**
     * readValues turns each byte into value/255, so 0 gives 0 and 255 gives 1.0.
     */
    protected int readCount(ProfileReader reader) {
        return 256;
    }

    protected float[] readValues(ProfileReader reader, int count) {
        return reader.readUInt8Array(TypeHelper.castToInt(Integer.valueOf(count), 8));
    }

    protected byte getBytesPerValue() {
        return 1;
    }
}
