/*
 * Evaluates a four-input colour lookup table by quadrilinear interpolation. buildOffsets must run
 * before transform, because it fills the sixteen corner offsets that transform adds to a base
 * index into the inherited table. transform scales each clamped input onto the grid and finds the
 * cell and the fractions within it. It then weights the sixteen corner values and writes the
 * clamped results to the front of the same channels array.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctransform;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;

class Clut4Transform extends ClutTransform {
    public Clut4Transform(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        super(inputChannels, outputChannels, gridPoints, precision);
    }

    /**
     * Each stride is output channels times a power of grid points: out*g^3 for the first input,
     * out*g^2 for the second, out*g for the third and out for the fourth. Bits 0 to 3 of each
     * index pick those strides, matching the weight order in transform. With 3 outputs and 9
     * points the strides are 2187, 243, 27 and 3, and offsets[15] is their sum, 2460.
     */
    @Override
    public void buildOffsets() {
        offsets = new int[16];

        offsets[0] = 0;
        offsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        offsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        offsets[3] = offsets[2] + offsets[1];
        offsets[4] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
        offsets[8] = (outputChannels & 0xFF);
        offsets[9] = offsets[8] + offsets[1];
        offsets[10] = offsets[8] + offsets[2];
        offsets[11] = offsets[8] + offsets[3];
        offsets[12] = offsets[8] + offsets[4];
        offsets[13] = offsets[8] + offsets[5];
        offsets[14] = offsets[8] + offsets[6];
        offsets[15] = offsets[8] + offsets[7];
    }

    @Override
    public void transform(float[] channels) {
        // The & 0xFF keeps the largest cell index in 0..255; a grid of 17 points gives 16.
        int gridMax0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int gridMax1 = (gridPoints & 0xFF) - 1 & 0xFF;
        int gridMax2 = (gridPoints & 0xFF) - 1 & 0xFF;
        int gridMax3 = (gridPoints & 0xFF) - 1 & 0xFF;

        float gridScaled0 = IccMath.clamp01(channels[0]) * gridMax0;
        float gridScaled1 = IccMath.clamp01(channels[1]) * gridMax1;
        float gridScaled2 = IccMath.clamp01(channels[2]) * gridMax2;
        float gridScaled3 = IccMath.clamp01(channels[3]) * gridMax3;

        // The floor is the lower grid index, and the remainder below it is the fraction within the
        // cell. For example, input 0.5 on 17 points scales to 8.0, giving index 8 and fraction 0.
        int g00 = TypeHelper.floorToInt(gridScaled0);
        int g01 = TypeHelper.floorToInt(gridScaled1);
        int g02 = TypeHelper.floorToInt(gridScaled2);
        int g03 = TypeHelper.floorToInt(gridScaled3);

        float dx = gridScaled0 - g00;
        float dy = gridScaled1 - g01;
        float dz = gridScaled2 - g02;
        float dw = gridScaled3 - g03;

        // Java passes ints and floats by value, so one-element arrays carry the index and fraction
        // into adjustIndex and back. An input of exactly 1.0 lands on the last grid point; it is
        // moved to the cell below with fraction 1.
        int tempIntVar0 = g00;
        int[] tempIntArr0 = new int[1];
        tempIntArr0[0] = tempIntVar0;
        float tempFloatVar0 = dx;
        float[] tempFloatArr0 = new float[1];
        tempFloatArr0[0] = tempFloatVar0;
        adjustIndex(gridMax0, tempIntArr0, tempFloatArr0);
        g00 = tempIntArr0[0];
        dx = tempFloatArr0[0];

        int tempIntVar1 = g01;
        int[] tempIntArr1 = new int[1];
        tempIntArr1[0] = tempIntVar1;
        float tempFloatVar1 = dy;
        float[] tempFloatArr1 = new float[1];
        tempFloatArr1[0] = tempFloatVar1;
        adjustIndex(gridMax1, tempIntArr1, tempFloatArr1);
        g01 = tempIntArr1[0];
        dy = tempFloatArr1[0];

        int tempIntVar2 = g02;
        int[] tempIntArr2 = new int[1];
        tempIntArr2[0] = tempIntVar2;
        float tempFloatVar2 = dz;
        float[] tempFloatArr2 = new float[1];
        tempFloatArr2[0] = tempFloatVar2;
        adjustIndex(gridMax2, tempIntArr2, tempFloatArr2);
        g02 = tempIntArr2[0];
        dz = tempFloatArr2[0];

        int tempIntVar3 = g03;
        int[] tempIntArr3 = new int[1];
        tempIntArr3[0] = tempIntVar3;
        float tempFloatVar3 = dw;
        float[] tempFloatArr3 = new float[1];
        tempFloatArr3[0] = tempFloatVar3;
        adjustIndex(gridMax3, tempIntArr3, tempFloatArr3);
        g03 = tempIntArr3[0];
        dw = tempFloatArr3[0];


        // quadrilinear weights; the digits of each name are the w, z, y, x corner
        float d0000 = (1.0f - dw) * (1.0f - dz) * (1.0f - dy) * (1.0f - dx);
        float d0001 = (1.0f - dw) * (1.0f - dz) * (1.0f - dy) * dx;
        float d0010 = (1.0f - dw) * (1.0f - dz) * dy * (1.0f - dx);
        float d0011 = (1.0f - dw) * (1.0f - dz) * dy * dx;
        float d0100 = (1.0f - dw) * dz * (1.0f - dy) * (1.0f - dx);
        float d0101 = (1.0f - dw) * dz * (1.0f - dy) * dx;
        float d0110 = (1.0f - dw) * dz * dy * (1.0f - dx);
        float d0111 = (1.0f - dw) * dz * dy * dx;
        float d1000 = dw * (1.0f - dz) * (1.0f - dy) * (1.0f - dx);
        float d1001 = dw * (1.0f - dz) * (1.0f - dy) * dx;
        float d1010 = dw * (1.0f - dz) * dy * (1.0f - dx);
        float d1011 = dw * (1.0f - dz) * dy * dx;
        float d1100 = dw * dz * (1.0f - dy) * (1.0f - dx);
        float d1101 = dw * dz * (1.0f - dy) * dx;
        float d1110 = dw * dz * dy * (1.0f - dx);
        float d1111 = dw * dz * dy * dx;


        // Base index of the cell's lowest corner. Weight j applies to the value at k + offsets[j],
        // and i then selects the output channel stored at that grid point.
        int k = g00 * offsets[1] + g01 * offsets[2] + g02 * offsets[4] + g03 * offsets[8];
        float[] weights = {d0000, d0001, d0010, d0011, d0100, d0101, d0110, d0111, d1000, d1001, d1010, d1011, d1100, d1101, d1110, d1111};

        // All inputs are already folded into k and the weights, so overwriting channels[i] with
        // outputs does not change later lookups. Sums build up in float and are clamped to 0..1.
        for (int i = 0, len = (outputChannels & 0xFF); i < len; i++) {
            float value = 0;

            for (int j = 0; j < 16; j++) {
                value += table[k + offsets[j] + i] * weights[j];
            }

            channels[i] = IccMath.clamp01(value);
        }
    }
}
