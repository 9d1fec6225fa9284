/*
 * Reads a LUT tag whose body is five 32-bit offsets, measured from the tag's first byte, pointing
 * to optional parts: a curve set, a 12-value matrix, a second curve set, a CLUT and a last curve
 * set. An offset of zero skips its part. Because each part is reached by seeking, their order in
 * the data does not matter. The curve arrays and the CLUT are created lazily in LutTag, so the
 * channel counts must be read before any part.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold LUT data.
 */
class LutBtoAType extends LutTag {

    @Override
    public void read(IccDataReader reader) {
        // The start position is taken before the signature so that every offset is added to the
        // tag's first byte.
        long start = reader.getPosition();

        type = (int) reader.readUInt32();
        checkType();

        reserved = reader.readUInt32();

        inputChannels = reader.readByte();
        outputChannels = reader.readByte();

        // 16-bit padding, read and discarded.
        reader.readUInt16();

        // The 0xffffffffL masks below keep each offset non-negative.
        long[] tagOffsets = reader.readUInt32Array(5);

        /// b curve offset
        if ((tagOffsets[0] & 0xffffffffL) != 0) {
            reader.setPosition(start + (tagOffsets[0] & 0xffffffffL));
            readCurves(getMatrixCurves(), reader);
        }

        /// matrix tag
        if ((tagOffsets[1] & 0xffffffffL) != 0) {
            reader.setPosition(start + (tagOffsets[1] & 0xffffffffL));
            // Twelve values are read: nine matrix entries followed by three more.
            getMatrixTag(reader.readS15Fixed16Floats(12));
        }

        /// m curve offset
        if ((tagOffsets[2] & 0xffffffffL) != 0) {
            reader.setPosition(start + (tagOffsets[2] & 0xffffffffL));
            readCurves(getOutputCurves(), reader);
        }

        /// clut
        if ((tagOffsets[3] & 0xffffffffL) != 0) {
            reader.setPosition(start + (tagOffsets[3] & 0xffffffffL));
            // The CLUT is created with entry sizes of 0 and reads its own layout through read
            // instead of readTable.
            getClut((byte) 0, (byte) 0).read(reader);
        }

        /// a curve offset
        if ((tagOffsets[4] & 0xffffffffL) != 0) {
            reader.setPosition(start + (tagOffsets[4] & 0xffffffffL));
            // After this step the reader is left at the end of the last part read, not at the end
            // of the tag.
            readCurves(getInputCurves(), reader);
        }
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.lutBtoAType) {
            throw new TagException();
        }
    }

    /**
     * Reads consecutive curves, each starting on the first four-byte boundary after the previous
     * one. Only curve and parametric curve types are accepted; anything else throws
     * NotSupportedException2.
     */
    private static void readCurves(ToneCurve[] curves, IccDataReader reader) {
        long setStart = reader.getPosition();
        for (byte i = 0; ((i) & 0xff) < curves.length; i++) {
            if (i != 0) {
                long rel = reader.getPosition() - setStart;
                // Pads to a four-byte boundary counted from the set's first byte: rel 14 advances
                // (4 - 2) % 4 = 2 bytes to 16, while rel 12 advances 0.
                reader.setPosition(reader.getPosition() + (4 - rel % 4) % 4);
            }
            long start = reader.getPosition();
            int type = (int) reader.readUInt32();
            // The signature is only peeked, then the position is rewound so the curve's own read
            // sees it and passes checkType.
            reader.setPosition(start);

            if (type == TagTypes.curveType || type == TagTypes.parametricCurveType) {
                curves[((i) & 0xff)] = (ToneCurve) TagData.create(type);
                curves[((i) & 0xff)].read(reader);
            } else {
                throw new NotSupportedException2("Only CurveType and ParametricCurveType tags can be here");
            }
        }
    }
}
