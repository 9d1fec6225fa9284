/*
 * Lookup table over a grid of points: read takes a 16-byte block whose first byte sets grid, then
 * precision and three reserved bytes, and readData loads the table with read8fArray or
 * read16fArray chosen by precision. begin must run before interpolate, since interpolate indexes
 * with the offset array it fills. interpolate clips three inputs, finds the enclosing grid cell on
 * each axis, blends its eight corner entries with trilinear weights, and writes the output
 * channels back into the same array.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.matrix;

import com.belvovio.signature.internal.c.a.i.internal.fn.d;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccUtil;
import com.belvovio.signature.internal.c.a.i.internal.icc.profile.IccProfileReader;

public class IccClut {
    protected byte[] reserved;
    protected byte input;
    protected byte output;
    protected byte grid;
    protected byte precision;
    protected float[] data;
    protected int[] offset;

    public IccClut(byte input, byte output, byte grid, byte precision) {
        this.reserved = null;
        this.input = input;
        this.output = output;
        this.grid = grid;
        this.precision = precision;
        this.data = null;
        this.offset = null;
    }

    public static IccClut create(byte input, byte output, byte grid, byte precision) {
        return b.a(input, output, grid, precision);
    }

    public void read(IccProfileReader stream) {
        byte[] info = stream.readBytes(16);
        precision = stream.read8();
        reserved = stream.readBytes(3);
        grid = info[0];
        this.readData(stream);
    }

    public void readData(IccProfileReader stream) {
        // Any precision other than 1 or 2 leaves data unchanged.
        final int count = (int) (com.belvovio.signature.internal.c.a.i.internal.jJ.a_2.a((grid & 255L), input & 255) * (output & 255));
        {
            switch (precision) {
                case 1:
                    data = stream.read8fArray(count);
                    break;
                case 2:
                    data = stream.read16fArray(count);
                    break;
                default:
                    break;
            }
        }
    }

    public void begin() {
        // Entries hold the output values of each point together, with the third input varying
        // fastest; with grid 2 and output 3 the offsets come out as 0, 12, 6, 18, 3, 15, 9, 21.
        offset = new int[8];
        offset[0] = 0;
        offset[1] = (output & 255) * (grid & 255) * (grid & 255);
        offset[2] = (output & 255) * (grid & 255);
        offset[3] = offset[1] + offset[2];
        offset[4] = (output & 255);
        offset[5] = offset[4] + offset[1];
        offset[6] = offset[4] + offset[2];
        offset[7] = offset[6] + offset[1];
    }

    public void interpolate(float[] input) {
        for (int i = 0; i < (this.input & 255); i++) {
            input[i] = IccUtil.unitClip(input[i]);
        }

        int z = ((grid & 255) - 1) & 255;
        int y = ((grid & 255) - 1) & 255;
        int x = ((grid & 255) - 1) & 255;
        float zDelta = input[0] * z;
        float yDelta = input[1] * y;
        float xDelta = input[2] * x;
        int zLowerLimit = d.e(zDelta);
        int yLowerLimit = d.e(yDelta);
        int xLowerLimit = d.e(xDelta);
        zDelta = zDelta - zLowerLimit;
        yDelta = yDelta - yLowerLimit;
        xDelta = xDelta - xLowerLimit;
        {
            // func takes one-element arrays so it can change both index and delta; when the lower
            // index equals grid - 1, as an input of 1 can give, it drops to grid - 2 with delta 1
            // so the upper corner stays inside the table.
            int[] zLimitRef = new int[]{zLowerLimit};
            float[] zDeltaRef = new float[]{zDelta};
            func(z, zLimitRef, zDeltaRef);
            zLowerLimit = zLimitRef[0];
            zDelta = zDeltaRef[0];
        }
        {
            int[] yLimitRef = new int[]{yLowerLimit};
            float[] yDeltaRef = new float[]{yDelta};
            func(y, yLimitRef, yDeltaRef);
            yLowerLimit = yLimitRef[0];
            yDelta = yDeltaRef[0];
        }
        {
            int[] xLimitRef = new int[]{xLowerLimit};
            float[] xDeltaRef = new float[]{xDelta};
            func(x, xLimitRef, xDeltaRef);
            xLowerLimit = xLimitRef[0];
            xDelta = xDeltaRef[0];
        }
        int delta = zLowerLimit * offset[1] + yLowerLimit * offset[2] + xLowerLimit * offset[4];
        // Weight j pairs with offset[j]: bit 0 of j picks the upper z corner, bit 1 the upper y,
        // bit 2 the upper x, and the eight weights sum to 1.
        float[] interpolators = new float[]{(1.0f - xDelta) * (1.0f - yDelta) * (1.0f - zDelta), (1.0f - xDelta) * (1.0f - yDelta) * zDelta, (1.0f - xDelta) * yDelta * (1.0f - zDelta), (1.0f - xDelta) * yDelta * zDelta, xDelta * (1.0f - yDelta) * (1.0f - zDelta), xDelta * (1.0f - yDelta) * zDelta, xDelta * yDelta * (1.0f - zDelta), xDelta * yDelta * zDelta};
        for (int i = 0; i < (output & 255); i++) {
            double s = 0.0d;
            for (int j = 0; j < 8; j++) {
                int value = delta + offset[j];
                s += data[value + i] * interpolators[j];
            }

            // Writing into input does not disturb the lookup because all three inputs were already
            // turned into the cell index and deltas above.
            input[i] = IccUtil.unitClip((float) s);
        }

    }

    // Clamps a lower grid index that hit the upper edge back into range
    protected static void func(int z, int[] zLowerLimit, float[] zDelta) {
        if (zLowerLimit[0] == z) {
            zLowerLimit[0] -= 1;
            zDelta[0] = 1.0f;
        }
    }
}
