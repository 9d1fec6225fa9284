/*
 * Holds a colour lookup table and evaluates it for three inputs by trilinear interpolation;
 * Clut4Transform overrides buildOffsets and transform for four inputs. A caller reads the header
 * and table from a big-endian stream, then calls buildOffsets, then calls transform once per
 * colour. transform maps inputs in 0..1 to clamped outputs in the same array. create hands
 * construction to ClutTransformFactory.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctransform;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.icc2.BigEndianReader;
import com.belvovio.signature.internal.c.a.i.internal.numerics.RoundingHelper;

public class ClutTransform {
    protected byte inputChannels;
    protected byte outputChannels;
    /**
     * Grid values laid out with the first input varying slowest and output channels innermost, as
     * the strides in buildOffsets assume.
     */
    protected float[] table;
    protected byte gridPoints;
    protected int[] offsets;
    protected byte precision;
    protected byte[] reserved = null;

    public ClutTransform(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        this.inputChannels = inputChannels;
        this.outputChannels = outputChannels;
        this.gridPoints = gridPoints;
        this.precision = precision;

        table = null;
        offsets = null;
    }

    public static ClutTransform create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision) {
        return ClutTransformFactory.create(inputChannels, outputChannels, gridPoints, precision);
    }

    public void read(BigEndianReader reader) {
        // Sixteen per-dimension grid sizes, one precision byte and three reserved bytes come
        // before the table, in that order.
        byte[] grid = reader.readBytes(16);
        precision = reader.readByte();
        reserved = reader.readBytes(3);

        // only the first grid dimension is used
        gridPoints = grid[0];

        readTable(reader);
    }

    public void readTable(BigEndianReader reader) {
        // The value count is RoundingHelper.roundProduct of grid points and input channels, times
        // output channels. Precision 1 reads byte values and 2 reads 16-bit values; any other
        // precision leaves table as it was.
        int points = (int) (RoundingHelper.roundProduct(gridPoints & 0xFFL, inputChannels & 0xFF) * (outputChannels & 0xFF));

        switch (precision) {
            case 1:
                table = reader.readNormalizedBytes(points);
                break;

            case 2:
                table = reader.readNormalizedUInt16s(points);
                break;
        }
    }

    /**
     * Strides for three inputs are out*g*g for the first, out*g for the second and out for the
     * third. Bits 0, 1 and 2 of each index select them, matching the d000..d111 weight order. With
     * 3 outputs and 17 points the strides are 867, 51 and 3.
     */
    public void buildOffsets() {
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

    public void transform(float[] channels) {
        // Inputs are clamped in place, so the caller's first inputChannels values are limited to
        // 0..1 even where no output overwrites them.
        for (int i = 0, len = (inputChannels & 0xFF); i < len; i++) {
            channels[i] = IccMath.clamp01(channels[i]);
        }

        // A gridPoints of 0 wraps to 255 here through the & 0xFF.
        int gridMax0 = (gridPoints & 0xFF) - 1 & 0xFF;
        int gridMax1 = (gridPoints & 0xFF) - 1 & 0xFF;
        int gridMax2 = (gridPoints & 0xFF) - 1 & 0xFF;

        float gridScaled0 = channels[0] * gridMax0;
        float gridScaled1 = channels[1] * gridMax1;
        float gridScaled2 = channels[2] * gridMax2;

        int g00 = TypeHelper.floorToInt(gridScaled0);
        int g01 = TypeHelper.floorToInt(gridScaled1);
        int g02 = TypeHelper.floorToInt(gridScaled2);

        float dx = gridScaled0 - g00;
        float dy = gridScaled1 - g01;
        float dz = gridScaled2 - g02;

        // adjustIndex takes one-element arrays as out-parameters. At input 1.0 with 17 points,
        // index 16 becomes 15 and the fraction becomes 1, so index + 1 stays inside the grid.
        int[] tempIntArr = new int[1];
        tempIntArr[0] = g00;
        float tempFloatVar1 = dx;
        float[] tempFloatArr1 = new float[1];
        tempFloatArr1[0] = tempFloatVar1;
        adjustIndex(gridMax0, tempIntArr, tempFloatArr1);
        g00 = tempIntArr[0];
        dx = tempFloatArr1[0];

        tempIntArr = new int[1];
        tempIntArr[0] = g01;
        float tempFloatVar2 = dy;
        float[] tempFloatArr2 = new float[1];
        tempFloatArr2[0] = tempFloatVar2;
        adjustIndex(gridMax1, tempIntArr, tempFloatArr2);

        g01 = tempIntArr[0];
        dy = tempFloatArr2[0];

        tempIntArr = new int[1];
        tempIntArr[0] = g02;
        float tempFloatVar3 = dz;
        float[] tempFloatArr3 = new float[1];
        tempFloatArr3[0] = tempFloatVar3;
        adjustIndex(gridMax2, tempIntArr, tempFloatArr3);
        g02 = tempIntArr[0];
        dz = tempFloatArr3[0];


        // trilinear weights; the digits of each name are the z, y, x corner
        float d000 = (1.0f - dz) * (1.0f - dy) * (1.0f - dx);
        float d001 = (1.0f - dz) * (1.0f - dy) * dx;
        float d010 = (1.0f - dz) * dy * (1.0f - dx);
        float d011 = (1.0f - dz) * dy * dx;
        float d100 = dz * (1.0f - dy) * (1.0f - dx);
        float d101 = dz * (1.0f - dy) * dx;
        float d110 = dz * dy * (1.0f - dx);
        float d111 = dz * dy * dx;


        int k = g00 * offsets[1] + g01 * offsets[2] + g02 * offsets[4];
        float[] weights = {d000, d001, d010, d011, d100, d101, d110, d111};

        for (int i = 0, len = (outputChannels & 0xFF); i < len; i++) {
            // Sums build up in double before clamping. offsets and table must already be set, or
            // the lookup fails on null.
            double value = 0.0;

            for (int j = 0; j < 8; j++) {
                value += table[k + offsets[j] + i] * weights[j];
            }

            channels[i] = IccMath.clamp01((float) value);
        }
    }

    /**
     * Only index == max is changed, because every smaller index already has a next grid point to
     * interpolate toward.
     */
    protected static void adjustIndex(int max, int[] index, float[] delta) {
        if (index[0] == max) {
            index[0] = index[0] - 1;
            delta[0] = 1;
        }
    }
}
