/*
 * Holds a lookup table of values sampled on a regular grid and maps a pixel through it by
 * trilinear interpolation. read loads the grid size, value mode and padding, then readCoefficients
 * fills the flat coefficient array. computeOffsets must run before transform, which reads the
 * eight corner offsets it stores. readCoefficients masks byte fields with 0xFF so they count as 0
 * to 255.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class CoefficientBlock {
    protected byte sizeX;
    protected byte sizeY;
    protected byte levels;
    protected byte mode;
    protected byte[] extraData = null;
    /**
     * Flat table where index = ((c0*levels + c1)*levels + c2)*sizeY + o, so the output channel
     * varies fastest; it stays null until readCoefficients sees mode 1 or 2.
     */
    protected float[] coefficients;
    /**
     * Index deltas from a cell's first corner to each of its eight corners: bit 0 of the position
     * steps the first axis, bit 1 the second and bit 2 the third.
     */
    protected int[] offsets;

    public static CoefficientBlock create(byte inputChannels, byte outputChannels, byte clutLevels, byte precision) {
        return ClutFactory.create(inputChannels, outputChannels, clutLevels, precision);
    }


    public CoefficientBlock(byte inputChannels, byte outputChannels, byte clutLevels, byte precision) {
        this.sizeX = inputChannels;
        this.sizeY = outputChannels;
        this.levels = clutLevels;
        this.mode = precision;
        this.coefficients = null;
        this.offsets = null;
    }

    public void read(IccDataReader reader) {
        // 16 grid size bytes; only the first is used
        byte[] gridPoints = reader.readBytes(16);

        this.mode = reader.readByte();

        this.extraData = reader.readBytes(3);

        // levels must be set before readCoefficients, which sizes the table from it.
        this.levels = gridPoints[0];

        readCoefficients(reader);
    }

    public void readCoefficients(IccDataReader reader) {
        // The point count is levels to the power of the input channel count, computed in double so
        // the range check sees the true size; 17 levels, 3 inputs and 3 outputs give 4913 points
        // and 14739 values.
        double gridSize = MathHelper.pow(this.levels & 0xFF, this.sizeX & 0xFF);
        if (gridSize * (this.sizeY & 0xFF) > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("CLUT size exceeds the supported range");
        }
        int count = TypeUtils.toInt(Double.valueOf(gridSize), 14) * (this.sizeY & 0xFF);

        // Any mode other than 1 or 2 reads nothing and leaves coefficients as it was.
        switch (this.mode) {
            case 1:
                this.coefficients = reader.readUnsignedFloats(count);
                break;

            case 2:
                this.coefficients = reader.readU16Floats(count);
                break;
        }
    }

    public void computeOffsets() {
        this.offsets = new int[8];
        this.offsets[0] = 0;
        // With 17 levels and 3 outputs the axis strides are 867, 51 and 3, so the offsets become
        // 0, 867, 51, 918, 3, 870, 54 and 921.
        this.offsets[1] = (TypeUtils.toInt(Byte.valueOf(this.sizeY), 6) * TypeUtils
                .toInt(Byte.valueOf(this.levels), 6) * TypeUtils
                .toInt(Byte.valueOf(this.levels), 6));
        this.offsets[2] = TypeUtils.toInt(Byte.valueOf(this.sizeY), 6) * TypeUtils
                .toInt(Byte.valueOf(this.levels), 6);
        this.offsets[3] = this.offsets[1] + this.offsets[2];
        this.offsets[4] = TypeUtils.toInt(Byte.valueOf(this.sizeY), 6);
        this.offsets[5] = (this.offsets[4] + this.offsets[1]);
        this.offsets[6] = (this.offsets[4] + this.offsets[2]);
        this.offsets[7] = this.offsets[6] + this.offsets[1];
    }


    public void transform(float[] inputPixel) {
        for (int j = 0; j < TypeUtils.toInt(Byte.valueOf(this.sizeX), 6); j++) {
            inputPixel[j] = ColorUtils.clamp01(inputPixel[j]);
        }
        // Only the first three input channels feed the interpolation, each scaled onto 0 to
        // levels-1.
        byte s0 = (byte) (TypeUtils.toInt(Byte.valueOf(this.levels), 6) - 1);
        byte s1 = (byte) (TypeUtils.toInt(Byte.valueOf(this.levels), 6) - 1);
        byte s2 = (byte) (TypeUtils.toInt(Byte.valueOf(this.levels), 6) - 1);

        float gr0 = inputPixel[0] * (s0 & 0xFF);
        float gr1 = inputPixel[1] * (s1 & 0xFF);
        float gr2 = inputPixel[2] * (s2 & 0xFF);

        int cell0 = TypeUtils.toInt(Float.valueOf(gr0), 13);
        int cell1 = TypeUtils.toInt(Float.valueOf(gr1), 13);
        int cell2 = TypeUtils.toInt(Float.valueOf(gr2), 13);

        float t0 = gr0 - cell0;
        float t1 = gr1 - cell1;
        float t2 = gr2 - cell2;

        final int[] tmp1 = {cell0};
        final float[] tmp2 = {t0};
        // An input of exactly 1.0 lands on the last grid point, which has no next cell. With 17
        // levels, 16 becomes cell 15 with weight 1.0, which keeps all eight corner reads inside
        // the table.
        adjustCell(s0, tmp1, tmp2);
        cell0 = tmp1[0];
        t0 = tmp2[0];

        final int[] tmp3 = {cell1};
        final float[] tmp4 = {t1};
        adjustCell(s1, tmp3, tmp4);
        cell1 = tmp3[0];
        t1 = tmp4[0];

        final int[] tmp5 = {cell2};
        final float[] tmp6 = {t2};
        adjustCell(s2, tmp5, tmp6);
        cell2 = tmp5[0];
        t2 = tmp6[0];

        float s_t0 = 1.0F - t0;
        float s_t1 = 1.0F - t1;
        float s_t2 = 1.0F - t2;
        int baseIndex = cell0 * this.offsets[1] + cell1 * this.offsets[2] + cell2 * this.offsets[4];
        float[] cellLerps = new float[8];
        // cellLerps[p] is the weight of corner p, the product of t or 1-t per axis as the bits of
        // p select, so the eight weights sum to 1.
        cellLerps[0] = s_t2 * s_t1 * s_t0;
        cellLerps[1] = s_t2 * s_t1 * t0;
        cellLerps[2] = s_t2 * t1 * s_t0;
        cellLerps[3] = s_t2 * t1 * t0;
        cellLerps[4] = t2 * s_t1 * s_t0;
        cellLerps[5] = t2 * s_t1 * t0;
        cellLerps[6] = t2 * t1 * s_t0;
        cellLerps[7] = t2 * t1 * t0;

        // Results overwrite inputPixel from index 0, so the array needs room for three inputs and
        // sizeY outputs.
        for (int o = 0; o < TypeUtils.toInt(Byte.valueOf(this.sizeY), 6); o++) {
            double sum = 0.0D;
            for (int p = 0; p < 8; p++) {
                sum += this.coefficients[baseIndex + this.offsets[p] + o] * cellLerps[p];
            }
            inputPixel[o] = ColorUtils.clamp01((float) sum);
        }
    }

    // Keeps the last grid point inside the table by stepping back one cell.
    protected static void adjustCell(byte threshold, int[] cell, float[] t) {
        if (cell[0] == TypeUtils.toInt(Byte.valueOf(threshold), 6)) {
            cell[0] = cell[0] - 1;
            t[0] = 1.0F;
        }
    }
}
