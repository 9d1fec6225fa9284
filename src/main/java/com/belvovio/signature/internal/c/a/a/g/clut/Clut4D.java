/*
 * Evaluates a four-input colour lookup table by quadrilinear interpolation. computeOffsets fills a
 * 16-entry table of coefficient offsets, one per corner of a grid cell. transform reads that
 * table, so computeOffsets must have run before transform is called. transform scales each input
 * onto the grid and lets adjustCell settle the cell index and fraction. It then blends the 16
 * corner entries for every output channel and writes the clamped results back over the same array.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * CLUT with 4 input channels
 */
class Clut4D extends CoefficientBlock {
    public Clut4D(byte inputChannels, byte outputChannels, byte sizePerChannel, byte precision) {
        super(inputChannels, outputChannels, sizePerChannel, precision);
    }

    @Override
    public void computeOffsets() {
        // Bit k of an index selects the upper neighbour along input k, so entry 1 steps input 0,
        // entry 2 input 1, entry 4 input 2 and entry 8 input 3. Every other entry is the sum of
        // the strides for its set bits. Input 0 has the largest stride and input 3 the smallest,
        // sizeY, so each group of sizeY outputs is contiguous. With levels 3 and sizeY 4 the
        // strides are 108, 36, 12 and 4, and entry 15 is 160.
        this.offsets = new int[16];
        this.offsets[0] = 0;
        this.offsets[1] = TypeUtils.toInt(this.sizeY, 6) * TypeUtils.toInt(this.levels, 6) * TypeUtils.toInt(this.levels, 6) * TypeUtils.toInt(this.levels, 6);
        this.offsets[2] = TypeUtils.toInt(this.sizeY, 6) * TypeUtils.toInt(this.levels, 6) * TypeUtils.toInt(this.levels, 6);
        this.offsets[3] = this.offsets[2] + this.offsets[1];
        this.offsets[4] = TypeUtils.toInt(this.sizeY, 6) * TypeUtils.toInt(this.levels, 6);
        this.offsets[5] = this.offsets[4] + this.offsets[1];
        this.offsets[6] = this.offsets[4] + this.offsets[2];
        this.offsets[7] = this.offsets[4] + this.offsets[3];
        this.offsets[8] = TypeUtils.toInt(this.sizeY, 6);
        this.offsets[9] = this.offsets[8] + this.offsets[1];
        this.offsets[10] = this.offsets[8] + this.offsets[2];
        this.offsets[11] = this.offsets[8] + this.offsets[3];
        this.offsets[12] = this.offsets[8] + this.offsets[4];
        this.offsets[13] = this.offsets[8] + this.offsets[5];
        this.offsets[14] = this.offsets[8] + this.offsets[6];
        this.offsets[15] = this.offsets[8] + this.offsets[7];
    }

    @Override
    public void transform(float[] channels) {
        // levels minus one is the highest grid index. It is kept in a byte and read back with &
        // 0xFF, so values up to 255 are read as unsigned.
        byte max0 = (byte) (TypeUtils.toInt(this.levels, 6) - 1);
        byte max1 = (byte) (TypeUtils.toInt(this.levels, 6) - 1);
        byte max2 = (byte) (TypeUtils.toInt(this.levels, 6) - 1);
        byte max3 = (byte) (TypeUtils.toInt(this.levels, 6) - 1);
        // Scaling onto the grid: with levels 17, an input of 0.5 becomes grid position 8.0.
        float s0 = channels[0] * (max0 & 0xFF);
        float s1 = channels[1] * (max1 & 0xFF);
        float s2 = channels[2] * (max2 & 0xFF);
        float s3 = channels[3] * (max3 & 0xFF);

        // b is the grid index from TypeUtils.toInt and d is the remainder s - b inside the cell; a
        // position of 8.0 gives 8 and 0.
        int b0 = TypeUtils.toInt(s0, 13);
        int b1 = TypeUtils.toInt(s1, 13);
        int b2 = TypeUtils.toInt(s2, 13);
        int b3 = TypeUtils.toInt(s3, 13);
        float d0 = s0 - ((float) b0);
        float d1 = s1 - ((float) b1);
        float d2 = s2 - ((float) b2);
        float d3 = s3 - ((float) b3);

        // adjustCell gets the index and the fraction through one-element arrays so it can replace
        // both. Only the values read back after the call are used.
        int[] i0Ref = {b0};
        float[] t0Ref = {d0};
        adjustCell(max0, i0Ref, t0Ref);
        int i0 = i0Ref[0];
        float t0 = t0Ref[0];

        int[] i1Ref = {b1};
        float[] t1Ref = {d1};
        adjustCell(max1, i1Ref, t1Ref);
        int i1 = i1Ref[0];
        float t1 = t1Ref[0];

        int[] i2Ref = {b2};
        float[] t2Ref = {d2};
        adjustCell(max2, i2Ref, t2Ref);
        int i2 = i2Ref[0];
        float t2 = t2Ref[0];

        int[] i3Ref = {b3};
        float[] t3Ref = {d3};
        adjustCell(max3, i3Ref, t3Ref);
        int i3 = i3Ref[0];
        float t3 = t3Ref[0];

        // Along each input, r weights the lower neighbour and t weights the upper one.
        float r3 = 1.0F - t3;
        float r2 = 1.0F - t2;
        float r1 = 1.0F - t1;
        float r0 = 1.0F - t0;

        // origin is the offset of the cell's lower corner. Adding offsets[vertex] reaches each
        // other corner, and adding channel picks the output component.
        int origin = i0 * this.offsets[1] +
                i1 * this.offsets[2] +
                i2 * this.offsets[4] +
                i3 * this.offsets[8];

        // Weights of the 16 corners of the enclosing hypercube
        float[] volume = new float[16];

        // Bit k of the vertex index uses t of input k instead of r, matching the bit layout of
        // offsets. The weights multiply out to a total of 1, so with every t at 0.5 each corner
        // weighs 1/16.
        volume[0] = r3 * r2 * r1 * r0;
        volume[1] = r3 * r2 * r1 * t0;
        volume[2] = r3 * r2 * t1 * r0;
        volume[3] = r3 * r2 * t1 * t0;
        volume[4] = r3 * t2 * r1 * r0;
        volume[5] = r3 * t2 * r1 * t0;
        volume[6] = r3 * t2 * t1 * r0;
        volume[7] = r3 * t2 * t1 * t0;
        volume[8] = t3 * r2 * r1 * r0;
        volume[9] = t3 * r2 * r1 * t0;
        volume[10] = t3 * r2 * t1 * r0;
        volume[11] = t3 * r2 * t1 * t0;
        volume[12] = t3 * t2 * r1 * r0;
        volume[13] = t3 * t2 * r1 * t0;
        volume[14] = t3 * t2 * t1 * r0;
        volume[15] = t3 * t2 * t1 * t0;

        // The four inputs are already held in locals, so results can overwrite channels in place.
        // channels needs room for at least four inputs and for sizeY outputs.
        for (int channel = 0; channel < TypeUtils.toInt(this.sizeY, 6); channel++) {
            float r = 0.0F;
            for (int vertex = 0; vertex < 16; vertex++) {
                float value = this.coefficients[(origin + this.offsets[vertex] + channel)];
                r += value * volume[vertex];
            }
            channels[channel] = ColorUtils.clamp01(r);
        }
    }
}
