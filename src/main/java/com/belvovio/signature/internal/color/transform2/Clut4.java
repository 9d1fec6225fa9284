/*
 * Extends the lookup table to four input dimensions, sampling it by interpolating between the 16
 * corners of a grid cell. computeOffsets fills the corner strides that interpolate adds to the
 * cell's base index, so it must run first, while the table layout and loading come from Clut
 * unchanged.
 */
package com.belvovio.signature.internal.color.transform2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.numeric.ByteConv;

class Clut4 extends Clut
{
    public Clut4(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
    {
        super(inputChannels, outputChannels, gridPoints, precision);
    }

    @Override
    public void computeOffsets()
    {
        // The strides are out*g^3, out*g^2, out*g and out for inputs 0 to 3, at slots 1, 2, 4 and
        // 8, and each other slot adds the strides of its set bits; with 3 outputs and 9 points
        // they are 2187, 243, 27 and 3, and offsets[15] is 2460.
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
    public void interpolate(float[] aPixel)
    {
    	byte dgr0 = (byte) ((gridPoints & 0xFF) - 1);
    	byte dgr1 = (byte) ((gridPoints & 0xFF) - 1);
    	byte dgr2 = (byte) ((gridPoints & 0xFF) - 1);
    	byte dgr3 = (byte) ((gridPoints & 0xFF) - 1);
        // Unlike Clut, the clamped inputs go only into locals, so aPixel keeps its inputs until
        // the results overwrite them.
        float step0 = ByteConv.clamp(aPixel[0]);
        float step1 = ByteConv.clamp(aPixel[1]);
        float step2 = ByteConv.clamp(aPixel[2]);
        float step3 = ByteConv.clamp(aPixel[3]);
        // Scaling to grid units works as in Clut: 0.25 with 9 points gives 2.0, so index 2 and
        // fraction 0.
        float tmp0 = step0 * (dgr0 & 0xFF);
        float tmp1 = step1 * (dgr1 & 0xFF);
        float tmp2 = step2 * (dgr2 & 0xFF);
        float tmp3 = step3 * (dgr3 & 0xFF);
        // 13 is the type code of the boxed float value
        int idxF0 = TypeHelper.toInt((float) tmp0, 13);
        int idxF1 = TypeHelper.toInt((float) tmp1, 13);
        int idxF2 = TypeHelper.toInt((float) tmp2, 13);
        int idxF3 = TypeHelper.toInt((float) tmp3, 13);
        float d0 = tmp0 - idxF0;
        float d1 = tmp1 - idxF1;
        float d2 = tmp2 - idxF2;
        float d3 = tmp3 - idxF3;
        // With 9 points an index of 8 becomes 7 with fraction 1, so the corner at index + 1 stays
        // in range.
        int[] index1C = {idxF0};
        float[] frac1C = {d0};
        adjustIndex(dgr0, index1C,frac1C );
        idxF0 = index1C[0];
        d0 = frac1C[0];

        int[] index1B = {idxF1};
        float[] frac1B = {d1};
        adjustIndex(dgr1, index1B,frac1B );
        idxF1 = index1B[0];
        d1 = frac1B[0];

        int[] index1A = {idxF2};
        float[] frac1A = {d2};
        adjustIndex(dgr2, index1A,frac1A );
        idxF2 = index1A[0];
        d2 = frac1A[0];        

        int[] index1 = {idxF3};
        float[] frac1 = {d3};
        adjustIndex(dgr3, index1,frac1 );
        idxF3 = index1[0];
        d3 = frac1[0];
        float x6 = 1.0f - d3;
        float x5 = 1.0f - d2;
        float x4 = 1.0f - d1;
        float x3 = 1.0f - d0;
        int index = idxF0 * offsets[1] + idxF1 * offsets[2] + idxF2 * offsets[4] + idxF3 * offsets[8];
        // Bits 0 to 3 of n pick d0 to d3 or their complements, so weight[n] pairs with the corner
        // at offsets[n]; when all fractions are 0 only weight[0] is 1.
        float[] weight = new float[16];
        weight[0] = x6 * x5 * x4 * x3;
        weight[1] = x6 * x5 * x4 * d0;
        weight[2] = x6 * x5 * d1 * x3;
        weight[3] = x6 * x5 * d1 * d0;
        weight[4] = x6 * d2 * x4 * x3;
        weight[5] = x6 * d2 * x4 * d0;
        weight[6] = x6 * d2 * d1 * x3;
        weight[7] = x6 * d2 * d1 * d0;
        weight[8] = d3 * x5 * x4 * x3;
        weight[9] = d3 * x5 * x4 * d0;
        weight[10] = d3 * x5 * d1 * x3;
        weight[11] = d3 * x5 * d1 * d0;
        weight[12] = d3 * d2 * x4 * x3;
        weight[13] = d3 * d2 * x4 * d0;
        weight[14] = d3 * d2 * d1 * x3;
        weight[15] = d3 * d2 * d1 * d0;
        for (int i = 0; i < (outputChannels & 0xFF); i++)
        {        	        			        			
            // Unlike Clut, the sum stays in float.
            float sum = 0.0f;
            for (int n = 0; n < weight.length; n++)
            {
                sum += table[index + offsets[n] + i] * weight[n];
            }
            aPixel[i] = ByteConv.clamp(sum);
        }
    }
}
