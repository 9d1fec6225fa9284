/*
 * Evaluates a colour lookup table with four input channels by quadrilinear interpolation.
 * initialize must run before interpolate, because it fills offsets with the flat-array distance
 * from a grid point to each of the 16 corners of its cell. interpolate adds those distances to the
 * index of the lower corner. Each output channel is the weighted sum of the 16 corner entries,
 * clamped to [0, 1] and written over the start of the same pixel array.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;

class Clut4Evaluator extends ClutTable {
    
    public Clut4Evaluator(byte a0, byte a1, byte a2, byte a3) {
        super(a0, a1, a2, a3);
    }
    
    @Override
    public void initialize() {
        // Index bit 0 selects the step along the first input axis (output size times grid size
        // cubed), bit 1 the second, bit 2 the third and bit 3 the last (output size alone); every
        // other entry sums the steps of its set bits. With grid size 17 and output size 3 the
        // steps are 14739, 867, 51 and 3, so offsets[0x5] is 14790.
        offsets = new int[16];
        offsets[0x0] = 0;
        offsets[0x1] = TypeHelper.castToInt32(Byte.valueOf(outputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6);
        offsets[0x2] = TypeHelper.castToInt32(Byte.valueOf(outputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6);
        offsets[0x3] = offsets[0x2] + offsets[0x1];
        offsets[0x4] = TypeHelper.castToInt32(Byte.valueOf(outputSize), 6) * TypeHelper.castToInt32(Byte.valueOf(inputSize), 6);
        offsets[0x5] = offsets[0x4] + offsets[0x1];
        offsets[0x6] = offsets[0x4] + offsets[0x2];
        offsets[0x7] = offsets[0x4] + offsets[0x3];
        offsets[0x8] = TypeHelper.castToInt32(Byte.valueOf(outputSize), 6);
        offsets[0x9] = offsets[0x8] + offsets[0x1];
        offsets[0xa] = offsets[0x8] + offsets[0x2];
        offsets[0xb] = offsets[0x8] + offsets[0x3];
        offsets[0xc] = offsets[0x8] + offsets[0x4];
        offsets[0xd] = offsets[0x8] + offsets[0x5];
        offsets[0xe] = offsets[0x8] + offsets[0x6];
        offsets[0xf] = offsets[0x8] + offsets[0x7];
    }
    
    // Quadrilinear interpolation
    @Override
    public void interpolate(float[] pixel)
    {
        byte maxIndex0 = (byte) (TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) - 1);
        byte maxIndex1 = (byte) (TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) - 1);
        byte maxIndex2 = (byte) (TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) - 1);
        byte maxIndex3 = (byte) (TypeHelper.castToInt32(Byte.valueOf(inputSize), 6) - 1);

        // Scale pixel values to be between zero and maxIndex
        float index0 = pixel[0] * TypeHelper.castToFloat(maxIndex0, 6);
        float index1 = pixel[1] * TypeHelper.castToFloat(maxIndex1, 6);
        float index2 = pixel[2] * TypeHelper.castToFloat(maxIndex2, 6);
        float index3 = pixel[3] * TypeHelper.castToFloat(maxIndex3, 6);

        // Get lower indices
        int a0 = TypeHelper.castToInt32(Float.valueOf(index0), 13);
        int a1 = TypeHelper.castToInt32(Float.valueOf(index1), 13);
        int a2 = TypeHelper.castToInt32(Float.valueOf(index2), 13);
        int a3 = TypeHelper.castToInt32(Float.valueOf(index3), 13);

        // Get fractions
        float w0 = index0 - a0;
        // The fraction is the distance above the truncated lower index: with grid size 17, an
        // input of 0.53 scales to 8.48, giving index 8 and fraction 0.48.
        float w1 = index1 - a1;
        float w2 = index2 - a2;
        float w3 = index3 - a3;

        // refine gets the top grid index and one-element arrays so it can write back both the
        // lower index and the fraction, and the values read back from the boxes replace those
        // computed above.
        int[] aBox0 = {a0};
        float[] wBox0 = {w0};
        refine(maxIndex0, aBox0, wBox0);
        a0 = aBox0[0];
        w0 = wBox0[0];

        int[] aBox1 = {a1};
        float[] wBox1 = {w1};
        refine(maxIndex1, aBox1, wBox1);
        a1 = aBox1[0];
        w1 = wBox1[0];

        int[] aBox2 = {a2};
        float[] wBox2 = {w2};
        refine(maxIndex2, aBox2, wBox2);
        a2 = aBox2[0];
        w2 = wBox2[0];

        int[] aBox3 = {a3};
        float[] wBox3 = {w3};
        refine(maxIndex3, aBox3, wBox3);
        a3 = aBox3[0];
        w3 = wBox3[0];

        // Calculate weights

        float r0 = 1f - w0;
        float r1 = 1f - w1;
        float r2 = 1f - w2;
        float r3 = 1f - w3;

        // Calculate index
        int ii = a0 * offsets[0x1] + a1 * offsets[0x2] + a2 * offsets[0x4] +
                a3 * offsets[0x8];

        // Calculate weight factors
        float[] v = new float[16];
        // Bit k of the index picks w (upper) or r (lower) for axis k, matching the corner that
        // offsets selects at the same index; since each r + w is 1, the 16 weights sum to 1.
        v[0x0] = r3 * r2 * r1 * r0;
        v[0x1] = r3 * r2 * r1 * w0;
        v[0x2] = r3 * r2 * w1 * r0;
        v[0x3] = r3 * r2 * w1 * w0;
        v[0x4] = r3 * w2 * r1 * r0;
        v[0x5] = r3 * w2 * r1 * w0;
        v[0x6] = r3 * w2 * w1 * r0;
        v[0x7] = r3 * w2 * w1 * w0;
        v[0x8] = w3 * r2 * r1 * r0;
        v[0x9] = w3 * r2 * r1 * w0;
        v[0xA] = w3 * r2 * w1 * r0;
        v[0xB] = w3 * r2 * w1 * w0;
        v[0xC] = w3 * w2 * r1 * r0;
        v[0xD] = w3 * w2 * r1 * w0;
        v[0xE] = w3 * w2 * w1 * r0;
        v[0xF] = w3 * w2 * w1 * w0;

        // All indices and weights are computed before this loop, so writing outputs over pixel
        // cannot disturb inputs still needed; ii + offsets[t] is a corner's first output value and
        // r selects the channel.
        for (int r = 0; r < TypeHelper.castToInt32(Byte.valueOf(outputSize), 6); r++) {
            // Mix
            float q = 0f;

            for (int t = 0; t < 16; t++) {
                q += clut[ii + offsets[t] + r] * v[t];
            }

            pixel[r] = IccUtils.clamp01(q);
        }


    }
}
