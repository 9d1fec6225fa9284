/*
 * Stores a colour lookup table as a flat float array in which the output channels vary fastest,
 * and maps a point in input space to output values by blending the surrounding grid corners. read
 * fills the precision, grid size and table from a ProfileReader2, computeOffsets works out the
 * strides to the corner cells, and interpolate combines them, so both must run before interpolate.
 * ClutFactory picks this class or Clut4D from the input channel count.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;
import com.belvovio.signature.internal.imaging.engine.core.graphics.math.MathUtils;
import com.belvovio.signature.internal.icc.ProfileReader2;

/**
 * Look up table storage
 * Input data must be in range [0..1]
 */
public class Clut3D {

    // internal data
    protected byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    /**
     * Flat array laid out as [x][y][z][output]; one step along x, y or z moves offsets[1],
     * offsets[2] or offsets[4] entries.
     */
    protected float[] table;

    // parameters for indexing
    protected int[] offsets;

    // attributes
    protected byte precision;
    protected byte[] reserved = null;

    public Clut3D(byte inputChannelsArg, byte outputChannelsArg, byte gridPointsArg, byte precisionArg) {
        this.inputChannels = inputChannelsArg;
        this.outputChannels = outputChannelsArg;
        this.gridPoints = gridPointsArg;
        this.precision = precisionArg;
        table = null;
        offsets = null;
    }

    // static factory method
    public static Clut3D create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        return ClutFactory.create(inputChannels, outputChannels, gridPoints, precision);
    }

    /**
     * Reads all 16 grid-size bytes but keeps only the first, so every axis uses the same number of
     * grid points.
     */
    public void read(ProfileReader2 profileReader) {
        byte[] bytes = profileReader.readBytes(16);
        this.precision = profileReader.readByte();
        this.reserved = profileReader.readBytes(3);
        this.gridPoints = bytes[0];

        readTable(profileReader);
    }

    public void readTable(ProfileReader2 profileReader) {
        // The entry count is gridPoints raised to the number of inputs, times the number of
        // outputs: 17 points, 3 inputs and 3 outputs give 17^3 * 3 = 14739 values. A precision
        // other than 1 or 2 leaves the table unchanged.
        int count = (int) (MathUtils.pow(gridPoints & 0xFFL, inputChannels & 0xFF) * (outputChannels & 0xFF));

        switch (precision) {
            case 1:
                table = profileReader.readNormalizedBytes(count);
                break;
            case 2:
                table = profileReader.readNormalizedUInt16s(count);
                break;
        }
    }

    public void computeOffsets() {
        // Entry k is the distance to the cube corner whose bits 0, 1 and 2 select a step along x,
        // y and z; with 3 outputs and 17 points, the strides are 867, 51 and 3.
        offsets = new int[8];
        offsets[0] = 0;
        offsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        offsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        offsets[3] = offsets[1] + offsets[2];
        offsets[4] = (outputChannels & 0xFF);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[6] + offsets[1];
    }

    /**
     * Clamps the inputs in place and then overwrites the first outputChannels entries of values
     * with the result, so the array must be as long as the larger of the input and output counts.
     */
    public void interpolate(float[] values) {
        for (int input = 0, len = inputChannels & 0xFF; input < len; input++) {
            values[input] = IccMath.clamp01(values[input]);
        }

        // Highest grid index on each axis; it scales a clamped input onto grid coordinates.
        int x0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int y0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int z0 = (gridPoints & 0xFF) - 1 & 0xFF;

        float x = values[0] * x0;
        float y = values[1] * y0;
        float z = values[2] * z0;

        int ix = TypeUtils.floatToInt(x);
        int iy = TypeUtils.floatToInt(y);
        int iz = TypeUtils.floatToInt(z);

        float fx = x - ix;
        float fy = y - iy;
        float fz = z - iz;

        int[] ixRef = {ix};
        int[] iyRef = {iy};
        int[] izRef = {iz};
        float[] fxRef = {fx};
        float[] fyRef = {fy};
        float[] fzRef = {fz};
        // An input of exactly 1.0 lands on the last grid index, which has no next cell. With 17
        // points x is 16, so clampIndex moves to cell 15 with fraction 1 and the upper corner
        // takes all the weight.
        clampIndex(x0, ixRef, fxRef);
        ix = ixRef[0];
        fx = fxRef[0];
        clampIndex(y0, iyRef, fyRef);
        iy = iyRef[0];
        fy = fyRef[0];
        clampIndex(z0, izRef, fzRef);
        iz = izRef[0];
        fz = fzRef[0];

        float fxInv = 1 - fx;
        float fyInv = 1 - fy;
        float fzInv = 1 - fz;
        int offset = ix * offsets[1] + iy * offsets[2] + iz * offsets[4];

        // Trilinear weights, each matching the corner with the same index in offsets; together
        // they sum to 1.
        float[] weights = new float[8];
        weights[0] = fzInv * fyInv * fxInv;
        weights[1] = fzInv * fyInv * fx;
        weights[2] = fzInv * fy * fxInv;
        weights[3] = fzInv * fy * fx;
        weights[4] = fz * fyInv * fxInv;
        weights[5] = fz * fyInv * fx;
        weights[6] = fz * fy * fxInv;
        weights[7] = fz * fy * fx;

        for (int output = 0, len = outputChannels & 0xFF; output < len; output++) {
            double sum = 0.0;
            for (int entry = 0; entry < 8; entry++) {
                sum += table[offset + offsets[entry] + output] * weights[entry];
            }

            // Each output is clamped back into [0..1] after the eight weighted corners are summed.
            values[output] = IccMath.clamp01((float)sum);
        }
    }

    protected static void clampIndex(int max, int[] index, float[] fraction) {
        if (index[0] == max) {
            index[0]--;
            fraction[0] = 1;
        }
    }
}
