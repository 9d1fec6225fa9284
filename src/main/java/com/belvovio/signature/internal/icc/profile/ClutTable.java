/*
 * Holds a color lookup table: a grid of output samples indexed by the input channels, read from a
 * profile reader and sampled by trilinear interpolation. readFrom reads a 16-byte dimension block,
 * a precision byte and three padding bytes, then readValues reads the samples as 8- or 16-bit
 * fixed values. Only the first dimension byte is kept, as the grid size for every axis. prepare
 * must run before evaluate, because evaluate finds the eight cell corners through the offsets
 * array that prepare builds. evaluate reads three inputs and overwrites the first outputChannels
 * entries of the same array.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;

class ClutTable {
    protected byte[] padding = null;
    protected byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    protected byte precision;

    protected float[] values;
    protected int[] offsets;

    public static ClutTable create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        return ClutFactory.create(inputChannels, outputChannels, gridPoints, precision);
    }

    public ClutTable(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        this.inputChannels = inputChannels;
        this.outputChannels = outputChannels;
        this.gridPoints = gridPoints;
        this.precision = precision;
        values = null;
        offsets = null;
    }

    public void readFrom(IccBinaryReader reader) {
        byte[] dimensions = reader.readBytes(16);
        precision = reader.readByte();
        padding = reader.readBytes(3);
        gridPoints = dimensions[0];
        readValues(reader);
    }

    public void readValues(IccBinaryReader reader) {
        // Sample count is gridPoints raised to inputChannels, times outputChannels; e.g. 17
        // points, 3 inputs and 3 outputs give 17^3 = 4913 grid nodes times 3 = 14739 floats. A
        // precision other than 1 or 2 leaves values as it was.
        int size = TypeHelper.toInt(MathUtil.pow(TypeHelper.toDouble(gridPoints, 6), TypeHelper.toDouble(inputChannels, 6)), 14);
        size = size * TypeHelper.toInt(outputChannels, 6);
        switch (precision) {
            case 1:
                values = reader.readFixed8Array(size);
                break;

            case 2:
                values = reader.readFixed16Array(size);
                break;
        }
    }

    public void prepare() {
        offsets = new int[8];

        offsets[0] = 0;
        // offsets[1], [2] and [4] are the strides for one step along the first, second and third
        // axis. The other entries are their sums, so offsets[v] reaches corner v of a cell. With
        // 17 points and 3 outputs: [1]=867, [2]=51, [4]=3, [3]=918, [5]=870, [6]=54, [7]=921.
        offsets[1] = TypeHelper.toInt(outputChannels, 6) * TypeHelper.toInt(gridPoints, 6) * TypeHelper.toInt(gridPoints, 6);
        offsets[2] = TypeHelper.toInt(outputChannels, 6) * TypeHelper.toInt(gridPoints, 6);
        offsets[3] = offsets[1] + offsets[2];
        offsets[4] = TypeHelper.toInt(outputChannels, 6);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[6] + offsets[1];
    }

    public void evaluate(float[] values) {
        // Inputs are clamped to [0,1], so the scaled coordinates below stay within
        // 0..gridPoints-1.
        for (int i = 0; i < TypeHelper.toInt(inputChannels, 6); i++) {
            values[i] = IccUtils.clamp01(values[i]);
        }

        // The largest grid index on each axis; an input of 1.0 maps exactly onto it.
        byte x0 = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        byte y0 = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        byte z0 = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);

        float temp = values[0] * TypeHelper.toFloat(x0, 6);
        float x = temp;
        float y = values[1] * TypeHelper.toFloat(y0, 6);
        float z = values[2] * TypeHelper.toFloat(z0, 6);

        // Truncation gives the lower cell index; the remainder below is the fraction across that
        // cell.
        int ix = TypeHelper.toInt(x, 13);
        int iy = TypeHelper.toInt(y, 13);
        int iz = TypeHelper.toInt(z, 13);

        float rx = x - ix;
        float ry = y - iy;
        float rz = z - iz;

        // One-element arrays let adjustCell change both the index and the fraction. For 17 points
        // and input 1.0: x=16 and ix=16, so it becomes ix=15 and rx=1, and the upper corner 16
        // stays inside the grid.
        int[] ix0 = new int[]{ix};
        float[] rx0 = new float[]{rx};
        adjustCell(x0, ix0, rx0);
        ix = ix0[0];
        rx = rx0[0];
        int[] iy0 = new int[]{iy};
        float[] ry0 = new float[]{ry};
        adjustCell(y0, iy0, ry0);
        iy = iy0[0];
        ry = ry0[0];
        int[] iz0 = new int[]{iz};
        float[] rz0 = new float[]{rz};
        adjustCell(z0, iz0, rz0);
        iz = iz0[0];
        rz = rz0[0];

        float ri = 1 - rx;
        float rj = 1 - ry;
        float rk = 1 - rz;

        // Offset of the cell's lower corner; offsets[v] is added to it for each of the eight
        // corners.
        int index = ix * offsets[1] + iy * offsets[2] + iz * offsets[4];

        float[] w = new float[8];

        // w[v] weights the corner at offsets[v]; a set bit takes the fraction (rx, ry, rz) and a
        // clear bit takes its complement, so the eight weights sum to 1.
        w[0] = rk * rj * ri;
        w[1] = rk * rj * rx;
        w[2] = rk * ry * ri;
        w[3] = rk * ry * rx;
        w[4] = rz * rj * ri;
        w[5] = rz * rj * rx;
        w[6] = rz * ry * ri;
        w[7] = rz * ry * rx;

        for (int i = 0; i < TypeHelper.toInt(outputChannels, 6); i++) {
            double cc = 0;

            for (int v = 0; v < 8; v++) {
                // Accumulates in double, then clamps each output channel to [0,1].
                cc += this.values[index + offsets[v] + i] * w[v];
            }

            values[i] = IccUtils.clamp01((float) cc);
        }
    }

    /**
     * When the truncated index lands on the last grid node, it steps back one cell and sets the
     * fraction to 1, which gives the same point.
     */
    static protected void adjustCell(byte size, int[] i, float[] r) {
        if (i[0] == TypeHelper.toInt(size, 6)) {
            i[0] = i[0] - 1;
            r[0] = 1;
        }
    }
}
