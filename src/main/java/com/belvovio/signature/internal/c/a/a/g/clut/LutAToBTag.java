/*
 * Parses a table tag with a fixed header of two counts, a channel count, a flag byte and nine
 * 16.16 matrix values. After the header come two entry counts, a tertiary curve set, a coefficient
 * block and a primary curve set, read back to back. LutBToATag overrides readCount, readSamples
 * and getComponentCount; here each curve has 256 byte samples scaled to 0..1.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class LutAToBTag extends CurveSetTag {
    private byte extraFlag;
    private float[] matrixValues;

    @Override
    public void read(IccDataReader reader) {
        tagType = TypeUtils.castToInt32(reader.readUInt32(),
                10);
        validate();
        offset = reader.readUInt32();
        firstCount = reader.readByte();
        secondCount = reader.readByte();

        byte channelCount = reader.readByte();
        extraFlag = reader.readByte();
        matrixValues = reader.readS15Floats(9);

        // Both counts are obtained before any curve data, tertiary first.
        int tertiaryCount = readCount(reader);
        int primaryCount = readCount(reader);

        readCurves(ensureTertiaryCurves(), reader, tertiaryCount);
        // The block's shape comes from both counts, the channel count read above and
        // getComponentCount.
        ensureMatrix(channelCount, getComponentCount()).readCoefficients(reader);
        readCurves(ensurePrimaryCurves(), reader, primaryCount);
    }

    @Override
    protected void validate() {
        if (tagType != 1835430961) {
            throw new ChannelException();
        }
    }

    private void readCurves(InverseCurve[] curveCollection, IccDataReader reader, int sampleCount) {
        for (byte curveIdx = 0; TypeUtils.castToInt32(curveIdx, 6) < curveCollection.length; curveIdx++) {
            curveCollection[TypeUtils.castToInt32(curveIdx, 6)] = (InverseCurve) Tag.createTag(1668641398);
            curveCollection[TypeUtils.castToInt32(curveIdx, 6)]
                    .setSamples(readSamples(reader, sampleCount));
        }
    }

    @Override
    public void setReference(int sourceSpace, int targetSpace) {
        // For an XYZ source, unless curves or a lut already fill those slots, the tertiary curves
        // move to the secondary slot and the nine matrix values become the lut.
        if (sourceSpace == 1482250784) { // 'XYZ '
            if (secondaryCurves == null && getLut() == null) {
                secondaryCurves = tertiaryCurves;
                tertiaryCurves = null;
                ensureLut(matrixValues);
            }
        } else {
            // Otherwise the matrix becomes 1/65536 at indices 0, 4 and 8, the diagonal when the
            // nine values form a 3 by 3 grid row by row, and zero everywhere else.
            float maxValue = 1.0f / 65536;
            matrixValues[8] = maxValue;
            matrixValues[4] = maxValue;
            matrixValues[0] = maxValue;
            matrixValues[7] = 0;
            matrixValues[6] = 0;
            matrixValues[5] = 0;
            matrixValues[3] = 0;
            matrixValues[2] = 0;
            matrixValues[1] = 0;
        }
        super.setReference(sourceSpace, targetSpace);
    }

    protected int readCount(IccDataReader reader) {
        return 256;
    }

    protected float[] readSamples(IccDataReader reader, int count) {
        return reader.readUnsignedFloats(TypeUtils.castToInt32(count, 8));
    }

    protected byte getComponentCount() {
        return 1;
    }
}
