/*
 * Extends the lookup table to four coordinates, interpolating across the sixteen corners of the
 * grid cell that holds the input. It keeps the parent's reading code and in-place contract and
 * overrides only the offset table and the interpolation, so computeOffsets must still run before
 * interpolate. The first coordinate has the largest stride and the fourth the smallest, matching
 * the flat sample layout read by readValues.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Clut4 extends Clut {
    public Clut4(byte ins, byte outs, byte gridSize, byte precision) {
        super(ins, outs, gridSize, precision);
    }

    /**
     * Bit 1 of the corner index steps the first coordinate, bit 2 the second, bit 4 the third and
     * bit 8 the fourth; each composite corner adds the strides of its set bits. With 3 outputs and
     * 9 grid points the strides are 2187, 243, 27 and 3, so corner 15 sits 2460 samples past
     * corner 0.
     */
    @Override
    public void computeOffsets() {
        // number of elements in tesseract corners
        cubeOffsets = new int[16];

        cubeOffsets[0] = 0;
        cubeOffsets[1] = TypeHelper.toInt(outputChannels, 6)
                * TypeHelper.toInt(gridPoints, 6)
                * TypeHelper.toInt(gridPoints, 6)
                * TypeHelper.toInt(gridPoints, 6);
        cubeOffsets[2] = TypeHelper.toInt(outputChannels, 6)
                * TypeHelper.toInt(gridPoints, 6)
                * TypeHelper.toInt(gridPoints, 6);
        cubeOffsets[3] = cubeOffsets[2] + cubeOffsets[1];
        cubeOffsets[4] = TypeHelper.toInt(outputChannels, 6)
                * TypeHelper.toInt(gridPoints, 6);
        cubeOffsets[5] = cubeOffsets[4] + cubeOffsets[1];
        cubeOffsets[6] = cubeOffsets[4] + cubeOffsets[2];
        // Corner 7 has bits 4, 2 and 1 set, so it adds the third-coordinate stride to corner 3's
        // first and second strides.
        cubeOffsets[7] = cubeOffsets[4] + cubeOffsets[3];

        cubeOffsets[8] = TypeHelper.toInt(outputChannels, 6);
        cubeOffsets[9] = cubeOffsets[8] + cubeOffsets[1];
        cubeOffsets[10] = cubeOffsets[8] + cubeOffsets[2];
        cubeOffsets[11] = cubeOffsets[8] + cubeOffsets[3];
        cubeOffsets[12] = cubeOffsets[8] + cubeOffsets[4];
        cubeOffsets[13] = cubeOffsets[8] + cubeOffsets[5];
        cubeOffsets[14] = cubeOffsets[8] + cubeOffsets[6];
        cubeOffsets[15] = cubeOffsets[8] + cubeOffsets[7];
    }

    @Override
    public void interpolate(final float[] input) {
        for (int i = 0; i < TypeHelper.toInt(inputChannels, 6); i++) {
            input[i] = IccUtils.clampUnit(input[i]);
        }

        // One gridPoints value serves all four axes.
        final byte maxX = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        final byte maxY = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        final byte maxZ = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        final byte maxK = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);


        final float location0 = (input[0]) * (maxX & 0xff);
        final float location1 = (input[1]) * (maxY & 0xff);
        final float location2 = (input[2]) * (maxZ & 0xff);
        final float location3 = (input[3]) * (maxK & 0xff);

        int ix = TypeHelper.toInt(location0, 13);
        int iy = TypeHelper.toInt(location1, 13);
        int iz = TypeHelper.toInt(location2, 13);
        int ik = TypeHelper.toInt(location3, 13);

        float fx = (location0 - ix);
        float fy = (location1 - iy);
        float fz = (location2 - iz);
        float fk = (location3 - ik);

        // Applies the same top-edge adjustment as the parent. With 9 points, 1.0 gives location 8,
        // which becomes index 7 with fraction 1, while 0.5 gives index 4 and fraction 0, so only
        // the lower corners along that axis get weight.
        int[] ixRef = {ix};
        float[] fxRef = {fx};
        adjustIndex(maxX, ixRef, fxRef);
        ix = ixRef[0];
        fx = fxRef[0];

        int[] iyRef = {iy};
        float[] fyRef = {fy};
        adjustIndex(maxY, iyRef, fyRef);
        iy = iyRef[0];
        fy = fyRef[0];

        int[] izRef = {iz};
        float[] fzRef = {fz};
        adjustIndex(maxZ, izRef, fzRef);
        iz = izRef[0];
        fz = fzRef[0];

        int[] ikRef = {ik};
        float[] fkRef = {fk};
        adjustIndex(maxK, ikRef, fkRef);
        ik = ikRef[0];
        fk = fkRef[0];

        // offset in clut values
        int idx = (ix * cubeOffsets[1]) +
                (iy * cubeOffsets[2]) +
                (iz * cubeOffsets[4]) +
                (ik * cubeOffsets[8]);

        // Builds quadrilinear weights ordered to match cubeOffsets: bit 8 of the corner picks fk
        // over 1 − fk, bit 4 picks fz, bit 2 fy and bit 1 fx. Together the sixteen weights sum to
        // 1.
        float invfk = 1 - fk;
        float invfz = 1 - fz;
        float invfy = 1 - fy;
        float invfx = 1 - fx;
        float[] _h_ = new float[16];
        final float h0 = invfk * invfz * invfy * invfx;   //[0]
        final float h1 = invfk * invfz * invfy * fx;      //[1]
        final float h2 = invfk * invfz * fy * invfx;      //[2]
        final float h3 = invfk * invfz * fy * fx;         //[3]
        final float h4 = invfk * fz * invfy * invfx;      //[4]
        final float h5 = invfk * fz * invfy * fx;         //[5]
        final float h6 = invfk * fz * fy * invfx;         //[6]
        final float h7 = invfk * fz * fy * fx;            //[7]
        final float h8 = fk * invfz * invfy * invfx;      //[8]
        final float h9 = fk * invfz * invfy * fx;         //[9]
        final float h10 = fk * invfz * fy * invfx;        //[10]
        final float h11 = fk * invfz * fy * fx;           //[11]
        final float h12 = fk * fz * invfy * invfx;        //[12]
        final float h13 = fk * fz * invfy * fx;           //[13]
        final float h14 = fk * fz * fy * invfx;           //[14]
        final float h15 = fk * fz * fy * fx;              //[15]

        _h_[0] = h0;
        _h_[1] = h1;
        _h_[2] = h2;
        _h_[3] = h3;
        _h_[4] = h4;
        _h_[5] = h5;
        _h_[6] = h6;
        _h_[7] = h7;
        _h_[8] = h8;
        _h_[9] = h9;
        _h_[10] = h10;
        _h_[11] = h11;
        _h_[12] = h12;
        _h_[13] = h13;
        _h_[14] = h14;
        _h_[15] = h15;

        // Unlike the parent, sums are accumulated in float. Results overwrite input only after all
        // four coordinates were consumed, so input must hold at least four entries and at least
        // outputChannels entries.
        for (int i = 0; i < TypeHelper.toInt(outputChannels, 6); i++) {
            float newvalue = 0;

            for (int node = 0; node < 16; node++) {
                newvalue += clutValues[idx + cubeOffsets[node] + i] *
                        _h_[node];
            }

            input[i] = IccUtils.clampUnit(newvalue);
        }
    }
}
