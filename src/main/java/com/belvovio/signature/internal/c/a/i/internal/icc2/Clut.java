/*
 * Holds a flat grid of sampled values and maps a three-coordinate input to the table's output
 * channels by trilinear interpolation. The samples must be read with readHeader or readValues, and
 * computeOffsets must run, before interpolate is called, because interpolate takes its corner
 * strides from cubeOffsets. Samples are laid out with the first coordinate varying slowest and the
 * output channel fastest. As a result, each coordinate's stride is outputChannels times a power of
 * gridPoints. interpolate works in place: it reads its coordinates from the array it is given and
 * writes the outputs back into that same array.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Clut {
    protected byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    protected byte precision;

    /**
     * Holds the three bytes that follow the precision byte in the header.
     */
    protected byte[] prefix = null;

    protected float[] clutValues;
    protected int[] cubeOffsets;

    public static Clut create(byte ins, byte outs, byte gridSize, byte precision) {
        return ClutFactory.createClut(ins, outs, gridSize, precision);
    }

    public Clut(byte ins, byte outs, byte gridSize, byte precision) {
        this.inputChannels = ins;
        this.outputChannels = outs;
        this.gridPoints = gridSize;
        this.precision = precision;

        clutValues = null;
        cubeOffsets = null;
    }

    public void readHeader(ProfileReader reader) {
        // Reads sixteen per-dimension grid sizes but keeps only the first, so every dimension gets
        // the same gridPoints.
        byte[] gridSize = reader.readBytes(16);

        precision = reader.readByte();  // LUT precision
        prefix = reader.readBytes(3);

        gridPoints = gridSize[0];

        readValues(reader);
    }

    /**
     * Needs outputChannels × gridPoints^inputChannels samples. For example, 3 inputs, 17 grid
     * points and 3 outputs give 3 × 17³ = 14739. The count is built in a long and rejected once it
     * passes Integer.MAX_VALUE, before any array is read. Channel and grid bytes are taken as
     * unsigned through & 0xff.
     */
    public void readValues(ProfileReader reader) {
        long count = outputChannels & 0xff;
        for (int i = 0; i < (inputChannels & 0xff); i++) {
            count *= gridPoints & 0xff;
            if (count > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("CLUT size exceeds the supported range");
            }
        }
        int valuesCount = (int) count;

        // Precision 1 reads one byte per sample and precision 2 reads two; any other value leaves
        // clutValues unchanged, which is null if only the constructor has set it.
        switch (precision) {
            case 1: // 8 bits per value
                clutValues = reader.readUInt8Array(valuesCount);
                break;

            case 2: // 16 bits per value
                clutValues = reader.readUInt16Array(valuesCount);
                break;

            default:
                break;
        }
    }

    /**
     * Gives the eight cube corners as offsets from the lower corner: bit 1 of the corner index
     * steps the first coordinate, bit 2 the second and bit 4 the third. With 3 outputs and 17 grid
     * points the strides are 867, 51 and 3, so the offsets are 0, 867, 51, 918, 3, 870, 54, 921.
     */
    public void computeOffsets() {
        // number of elements in cube corners
        cubeOffsets = new int[8];

        cubeOffsets[0] = 0;
        cubeOffsets[1] = (TypeHelper.toInt(outputChannels, 6)
                * TypeHelper.toInt(gridPoints, 6)
                * TypeHelper.toInt(gridPoints, 6));
        cubeOffsets[2] = (TypeHelper.toInt(outputChannels, 6)
                * TypeHelper.toInt(gridPoints, 6));
        cubeOffsets[3] = cubeOffsets[1] + cubeOffsets[2];

        cubeOffsets[4] = TypeHelper.toInt(outputChannels, 6);
        cubeOffsets[5] = cubeOffsets[4] + cubeOffsets[1];
        cubeOffsets[6] = cubeOffsets[4] + cubeOffsets[2];
        cubeOffsets[7] = cubeOffsets[6] + cubeOffsets[1];
    }


    public void interpolate(final float[] input) {
        for (int i = 0; i < TypeHelper.toInt(inputChannels, 6); i++) {
            input[i] = IccUtils.clampUnit(input[i]);
        }

        // Holds the highest grid index on each axis; one value serves all three axes because a
        // single gridPoints applies to every dimension.
        byte maxX = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        byte maxY = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);
        byte maxZ = (byte) (TypeHelper.toInt(gridPoints, 6) - 1);

        final float location0 = (input[0]) * (maxX & 0xff);
        final float location1 = (input[1]) * (maxY & 0xff);
        final float location2 = (input[2]) * (maxZ & 0xff);

        int ix = TypeHelper.toInt(location0, 13);
        int iy = TypeHelper.toInt(location1, 13);
        int iz = TypeHelper.toInt(location2, 13);

        float fx = location0 - ix;
        float fy = location1 - iy;
        float fz = location2 - iz;

        // adjustIndex moves an input at the top edge down one cell with fraction 1, so the upper
        // corner read below stays inside the grid. With 17 points, input 1.0 gives location 16,
        // which becomes index 15 with fraction 1.0 and still lands on grid point 16.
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

        // offset in clut values
        int idx = (ix * cubeOffsets[1]) +
                (iy * cubeOffsets[2]) +
                (iz * cubeOffsets[4]);

        //cube corner weights
        float invfx = 1 - fx;
        float invfy = 1 - fy;
        float invfz = 1 - fz;

        // Builds one trilinear weight per corner, in cubeOffsets order, from products of f and 1 −
        // f on each axis. The weights sum to 1; for example, 0.5 on every axis gives each corner
        // 0.125.
        float[] _h0_ = new float[8];
        final float h0 = invfz * invfy * invfx;   //[0]
        final float h1 = invfz * invfy * fx;      //[1]
        final float h2 = invfz * fy * invfx;      //[2]
        final float h3 = invfz * fy * fx;         //[3]
        final float h4 = fz * invfy * invfx;      //[4]
        final float h5 = fz * invfy * fx;         //[5]
        final float h6 = fz * fy * invfx;         //[6]
        final float h7 = fz * fy * fx;            //[7]
        _h0_[0] = h0;
        _h0_[1] = h1;
        _h0_[2] = h2;
        _h0_[3] = h3;
        _h0_[4] = h4;
        _h0_[5] = h5;
        _h0_[6] = h6;
        _h0_[7] = h7;

        // Outputs can overwrite input only because all three coordinates were read before this
        // loop. input must hold at least three entries and at least outputChannels entries. Sums
        // are accumulated in double before clampUnit.
        for (int i = 0; i < TypeHelper.toInt(outputChannels, 6); i++) {
            double newvalue = 0;

            for (int node = 0; node < 8; node++) {
                newvalue += clutValues[idx + cubeOffsets[node] + i] *
                        _h0_[node];
            }

            input[i] = IccUtils.clampUnit((float) newvalue);
        }
    }

    /**
     * Takes the index and the fraction as one-element arrays so that the method can change both
     * for the caller.
     */
    protected static void adjustIndex(byte v, int[] index, float[] f) {
        if (index[0] == TypeHelper.toInt(v, 6)) {
            index[0]--;
            f[0] = 1.0f;
        }
    }
}
