/*
 * Extends the lookup table to four inputs, using quadrilinear interpolation over the sixteen
 * corners of a grid cell. It reuses read, readTable and adjustIndex from the base class.
 * computeOffsets must run before interpolate. Inputs are clamped only while they are scaled and
 * are not written back, so when outputChannels is below four, avgValues[3] keeps its original
 * value.
 */
package com.belvovio.signature.internal.colorlookup;

import com.belvovio.signature.internal.imaging.engine.core.internal.colormath.ColorMath;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class ColorLookupTable4D extends ColorLookupTable {
    public ColorLookupTable4D(byte inputChannels, byte outputChannels, byte gridPoints, byte dataType) {
        super(inputChannels, outputChannels, gridPoints, dataType);
    }

    @Override
    public void computeOffsets(){
        this.gridOffsets = new int[16];
        gridOffsets[0] = 0;
        gridOffsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        gridOffsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        gridOffsets[3] = gridOffsets[2] + gridOffsets[1];
        gridOffsets[4] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
        gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
        gridOffsets[7] = gridOffsets[4] + gridOffsets[3];

        gridOffsets[8] = outputChannels & 0xFF;
        gridOffsets[9] = gridOffsets[8] + gridOffsets[1];
        gridOffsets[10] = gridOffsets[8] + gridOffsets[2];
        gridOffsets[11] = gridOffsets[8] + gridOffsets[3];
        gridOffsets[12] = gridOffsets[8] + gridOffsets[4];
        gridOffsets[13] = gridOffsets[8] + gridOffsets[5];
        gridOffsets[14] = gridOffsets[8] + gridOffsets[6];
        gridOffsets[15] = gridOffsets[8] + gridOffsets[7];
    }

    @Override
    public void interpolate(float[] avgValues){
        // Every axis uses the same dim, because read keeps a single grid count.
        byte[] dimA = {(byte) ((gridPoints & 0xFF) - 1)};
        byte[] dimB = {(byte) ((gridPoints & 0xFF) - 1)};
        byte[] dimC = {(byte) ((gridPoints & 0xFF) - 1)};
        byte[] dimD = {(byte) ((gridPoints & 0xFF) - 1)};
        float[] idxA;
        idxA = new float[1];
        idxA[0] = (ColorMath.clamp(avgValues[0]) * (dimA[0] & 0xFF));
        float[] idxB;
        idxB = new float[1];
        idxB[0] = (ColorMath.clamp(avgValues[1]) * (dimB[0] & 0xFF));
        float[] idxC;
        idxC = new float[1];
        idxC[0] = (ColorMath.clamp(avgValues[2]) * (dimC[0] & 0xFF));
        float[] idxD;
        idxD = new float[1];
        idxD[0] = (ColorMath.clamp(avgValues[3]) * (dimD[0] & 0xFF));

        // The integer part picks the cell along each axis, and the remainder e is the position
        // within it.
        int i0 = ( int ) TypeHelper.castToInt32(idxA[0], 13);
        int i1 = ( int ) TypeHelper.castToInt32(idxB[0], 13);
        int i2 = ( int ) TypeHelper.castToInt32(idxC[0], 13);
        int i3 = ( int ) TypeHelper.castToInt32(idxD[0], 13);

        float e0 = idxA[0] - i0;
        float e1 = idxB[0] - i1;
        float e2 = idxC[0] - i2;
        float e3 = idxD[0] - i3;

        // An input that lands exactly on the last grid index is moved down one cell with e = 1, so
        // the corner at i + 1 stays inside the table.
        int[] i0Temp = { i0 };
        float[] e0Temp = { e0 };
        adjustIndex(dimA[0], i0Temp, e0Temp);
        i0 = i0Temp[0];
        e0 = e0Temp[0];
        int[] i1Temp = { i1 };
        float[] e1Temp = { e1 };
        adjustIndex(dimB[0], i1Temp, e1Temp);
        i1 = i1Temp[0];
        e1 = e1Temp[0];
        int[] i2Temp = { i2 };
        float[] e2Temp = { e2 };
        adjustIndex(dimC[0], i2Temp, e2Temp);
        i2 = i2Temp[0];
        e2 = e2Temp[0];
        int[] i3Temp = { i3 };
        float[] e3Temp = { e3 };
        adjustIndex(dimD[0], i3Temp, e3Temp);
        i3 = i3Temp[0];
        e3 = e3Temp[0];

        float d0 = 1 - e0;
        float d1 = 1 - e1;
        float d2 = 1 - e2;
        float d3 = 1 - e3;

        // Base corner index; axis 3 uses the smallest non-channel stride, gridOffsets[8].
        int offset = i0 * gridOffsets[1] + i1 * gridOffsets[2] + i2 * gridOffsets[4] + i3 * gridOffsets[8];

        // Bit 3 of j selects e3 or d3, and bits 0 to 2 follow the base-class pattern. The weights
        // sum to one; with every e equal to 0.5, each weight is 1/16.
        float[] backOffsetWeights = new float[16];
        backOffsetWeights[0] = d3 * d2 * d1 * d0;
        backOffsetWeights[1] = d3 * d2 * d1 * e0;
        backOffsetWeights[2] = d3 * d2 * e1 * d0;
        backOffsetWeights[3] = d3 * d2 * e1 * e0;
        backOffsetWeights[4] = d3 * e2 * d1 * d0;
        backOffsetWeights[5] = d3 * e2 * d1 * e0;
        backOffsetWeights[6] = d3 * e2 * e1 * d0;
        backOffsetWeights[7] = d3 * e2 * e1 * e0;
        backOffsetWeights[8] = e3 * d2 * d1 * d0;
        backOffsetWeights[9] = e3 * d2 * d1 * e0;
        backOffsetWeights[10] = e3 * d2 * e1 * d0;
        backOffsetWeights[11] = e3 * d2 * e1 * e0;
        backOffsetWeights[12] = e3 * e2 * d1 * d0;
        backOffsetWeights[13] = e3 * e2 * d1 * e0;
        backOffsetWeights[14] = e3 * e2 * e1 * d0;
        backOffsetWeights[15] = e3 * e2 * e1 * e0;

        for (int i = 0; i < (outputChannels & 0xFF); i++){
            // Accumulation here is in float, while the three-input version uses double.
            float result = 0;
            for (int j = 0; j < 16; j++){
                result += this.table[offset + gridOffsets[j] + i] * backOffsetWeights[j];
            }

            avgValues[i] = ColorMath.clamp(result);
        }
    }
}
