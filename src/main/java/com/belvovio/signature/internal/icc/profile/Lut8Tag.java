/*
 * Reads the 8-bit lookup-table tag: signature, sizes, a 3x3 matrix, input curves, a colour lookup
 * table and output curves, in stream order. Subclasses change the entry count, table decoding and
 * entry width through readEntryCount, readTable and getEntrySize.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

// 8-bit lookup table tag
class Lut8Tag extends ColorTableBase {
    private byte inputChannels;
    private float[] matrix7;

    @Override
    public void readFrom(IccBinaryReader binaryReader) {
        type = TypeHelper.castToInt32(Long.valueOf(binaryReader.readUInt32()), 10);
        validate();
        length = binaryReader.readUInt32();
        inputSize = binaryReader.readByte();
        outputSize = binaryReader.readByte();

        byte clutSize = binaryReader.readByte();
        inputChannels = binaryReader.readByte();

        // Nine fixed-point values, kept for configure.
        matrix7 = binaryReader.readFixed32Array(9);

        int inputEntries = readEntryCount(binaryReader);
        int outputEntries = readEntryCount(binaryReader);

        // Input curves, table and output curves are read back to back, so this order must follow
        // the stream layout.
        readElements(getInputCurves(), binaryReader, inputEntries);
        createClut(clutSize, getEntrySize()).readFrom(binaryReader);
        readElements(getOutputCurves(), binaryReader, outputEntries);
    }

    @Override
    protected void validate() {

        if (type != 0x6d667431) // "mft1"
            throw new TagSignatureException();
    }

    private void readElements(ColorCurve[] curves, IccBinaryReader binaryReader, int elementCount) {

        for (byte a = 0; TypeHelper.castToInt32(Byte.valueOf(a), 6) < curves.length; a++) {
            // Each slot gets a new curve tag, filled from a decoded table rather than from the
            // stream.
            curves[TypeHelper.castToInt32(Byte.valueOf(a), 6)] = (ColorCurve) IccTag.create(0x63757276);
            curves[TypeHelper.castToInt32(Byte.valueOf(a), 6)].readFrom(
                readTable(binaryReader, elementCount));
        }
    }

    @Override
    public void configure(int a, int b) {
        // For the XYZ space, when neither output curves nor a matrix exist yet, the intermediate
        // curves become the output curves and the stored matrix goes to useInputSize; any other
        // space overwrites the stored matrix with equal diagonal entries and zeros elsewhere.
        if (a == 0x58595a20 /* "XYZ " */) {
            if (outputCurves == null && getMatrix() == null) {
                outputCurves = intermediateCurves;
                intermediateCurves = null;
                useInputSize(matrix7);
            }
        } else {
            matrix7[0] = matrix7[4] = matrix7[8] = 65536f / 4294967296f;
            matrix7[1] = matrix7[2] = matrix7[3] = matrix7[5] = matrix7[6] = matrix7[7] = 0f;
        }

        super.configure(a, b);
    }

    protected int readEntryCount(IccBinaryReader binaryReader) {
        return 256;
    }

    // Read table data.
    protected float[] readTable(IccBinaryReader binaryReader, int count) {
        return binaryReader.readFixed8Array(TypeHelper.castToInt32(Integer.valueOf(count), 8));
    }

    protected byte getEntrySize() {
        return 1;
    }
}
