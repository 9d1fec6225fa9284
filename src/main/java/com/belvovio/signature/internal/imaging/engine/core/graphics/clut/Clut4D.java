/*
 * Extends the lookup table to four inputs by replacing the stride table and the interpolation with
 * 16-corner versions, while reading and table layout come from Clut3D. ClutFactory creates it for
 * a four-input table, and computeOffsets must still run before interpolate.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;

class Clut4D extends Clut3D {
    public Clut4D(byte inputChannelsArg, byte outputChannelsArg, byte gridPointsArg, byte precisionArg) {
        super(inputChannelsArg, outputChannelsArg, gridPointsArg, precisionArg);
    }

    @Override
    public void computeOffsets() {
        // Entry k is the distance to the hypercube corner whose bits 0 to 3 select a step along x,
        // y, z and w; with 3 outputs and 9 points, the strides are 2187, 243, 27 and 3.
        offsets = new int[16];
        offsets[0] = 0;
        offsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        offsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        offsets[3] = offsets[2] + offsets[1];
        offsets[4] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
        offsets[8] = outputChannels & 0xFF;
        offsets[9] = offsets[8] + offsets[1];
        offsets[10] = offsets[8] + offsets[2];
        offsets[11] = offsets[8] + offsets[3];
        offsets[12] = offsets[8] + offsets[4];
        offsets[13] = offsets[8] + offsets[5];
        offsets[14] = offsets[8] + offsets[6];
        offsets[15] = offsets[8] + offsets[7];
    }

    @Override
    public void interpolate(float[] values) {
        int x0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int y0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int z0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int w0 = (gridPoints & 0xFF) - 1 & 0xFF;

        // Inputs are clamped into locals, so unlike Clut3D the clamped inputs are not written back
        // before the outputs replace them.
        float x = IccMath.clamp01(values[0]) * x0;
        float y = IccMath.clamp01(values[1]) * y0;
        float z = IccMath.clamp01(values[2]) * z0;
        float w = IccMath.clamp01(values[3]) * w0;

        int ix = TypeUtils.floatToInt(x);
        int iy = TypeUtils.floatToInt(y);
        int iz = TypeUtils.floatToInt(z);
        int iw = TypeUtils.floatToInt(w);

        float fx = x - ix;
        float fy = y - iy;
        float fz = z - iz;
        float fw = w - iw;

        int[] ixRef = {ix};
        int[] iyRef = {iy};
        int[] izRef = {iz};
        int[] iwRef = {iw};
        float[] fxRef = {fx};
        float[] fyRef = {fy};
        float[] fzRef = {fz};
        float[] fwRef = {fw};
        // As in Clut3D, an input of 1.0 is moved into the last cell with fraction 1, so the corner
        // one step further still falls inside the table.
        clampIndex(x0, ixRef, fxRef);
        ix = ixRef[0];
        fx = fxRef[0];
        clampIndex(y0, iyRef, fyRef);
        iy = iyRef[0];
        fy = fyRef[0];
        clampIndex(z0, izRef, fzRef);
        iz = izRef[0];
        fz = fzRef[0];
        clampIndex(w0, iwRef, fwRef);
        iw = iwRef[0];
        fw = fwRef[0];

        float fxInv = 1 - fx;
        float fyInv = 1 - fy;
        float fzInv = 1 - fz;
        float fwInv = 1 - fw;
        int offset = ix * offsets[1] + iy * offsets[2] + iz * offsets[4] + iw * offsets[8];

        // Quadrilinear weights, each matching the corner with the same index in offsets; together
        // they sum to 1.
        float[] weights = new float[16];
        weights[0] = fwInv * fzInv * fyInv * fxInv;
        weights[1] = fwInv * fzInv * fyInv * fx;
        weights[2] = fwInv * fzInv * fy * fxInv;
        weights[3] = fwInv * fzInv * fy * fx;
        weights[4] = fwInv * fz * fyInv * fxInv;
        weights[5] = fwInv * fz * fyInv * fx;
        weights[6] = fwInv * fz * fy * fxInv;
        weights[7] = fwInv * fz * fy * fx;
        weights[8] = fw * fzInv * fyInv * fxInv;
        weights[9] = fw * fzInv * fyInv * fx;
        weights[10] = fw * fzInv * fy * fxInv;
        weights[11] = fw * fzInv * fy * fx;
        weights[12] = fw * fz * fyInv * fxInv;
        weights[13] = fw * fz * fyInv * fx;
        weights[14] = fw * fz * fy * fxInv;
        weights[15] = fw * fz * fy * fx;

        for (int output = 0, len = outputChannels & 0xFF; output < len; output++) {
            // The sum is kept in float here, whereas Clut3D accumulates in double.
            float sum = 0.0f;
            for (int entry = 0; entry < 16; entry++) {
                sum += table[(int)(offset + offsets[entry] + output)] * weights[entry];
            }

            values[output] = IccMath.clamp01(sum);
        }
    }
}
