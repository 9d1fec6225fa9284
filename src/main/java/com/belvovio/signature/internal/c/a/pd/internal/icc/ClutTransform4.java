/*
 * Evaluates a colour lookup grid with four input axes by quadrilinear interpolation, overriding
 * the offset and interpolation steps of LookupTable. computeOffsets builds sixteen corner strides,
 * and interpolate adds them to a base index, so computeOffsets must run first. interpolate reads
 * four inputs and writes each output channel back over the leading entries of the same array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh;

class ClutTransform4 extends LookupTable {
    public ClutTransform4 ( byte inChannels, byte outChannels, byte gridPoints, byte entrySize ) {
        super ( inChannels, outChannels, gridPoints, entrySize );
    }

    @Override
    public void computeOffsets () {
        // The axis strides sit at power-of-two positions: offsets[1] for x, [2] for y, [4] for z
        // and [8] for the fourth axis.
        offsets = new int[] {
                0,
                lb ( outputChannels, 6 ) * lb ( gridPoints, 6 ) * lb ( gridPoints, 6 ) * lb ( gridPoints, 6 ),
                lb ( outputChannels, 6 ) * lb ( gridPoints, 6 ) * lb ( gridPoints, 6 ),
                0,
                lb ( outputChannels, 6 ) * lb ( gridPoints, 6 ),
                0,
                0,
                0,
                lb ( outputChannels, 6 ),
                0,
                0,
                0,
                0,
                0,
                0,
                0
        };

        // Every other entry j sums the strides for the set bits of j. Example: offsets[13] =
        // offsets[8] + offsets[5] = offsets[8] + offsets[4] + offsets[1], since 13 = 8 + 4 + 1.
        offsets[3] = offsets[2] + offsets[1];
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
        offsets[9] = offsets[8] + offsets[1];
        offsets[10] = offsets[8] + offsets[2];
        offsets[11] = offsets[8] + offsets[3];
        offsets[12] = offsets[8] + offsets[4];
        offsets[13] = offsets[8] + offsets[5];
        offsets[14] = offsets[8] + offsets[6];
        offsets[15] = offsets[8] + offsets[7];
    }

    @Override
    public void interpolate ( float[] input ) {
        final byte MAX_GRID_INDEX = lf ( Integer.valueOf ( lb ( Byte.valueOf ( gridPoints ), 6 ) - 1 ), 9 );
        byte fixStartX = MAX_GRID_INDEX;
        byte fixStartY = MAX_GRID_INDEX;
        byte fixStartZ = MAX_GRID_INDEX;
        byte fixStartQ = MAX_GRID_INDEX;

        final float GRID_MAX_VALUE = lh ( MAX_GRID_INDEX, 6 );

        // Clamping goes into local copies only, so unlike ClutData the caller's inputs stay
        // untouched until outputs overwrite them.
        float x = IccUtils.clamp01 ( input[0] ) * GRID_MAX_VALUE;
        float y = IccUtils.clamp01 ( input[1] ) * GRID_MAX_VALUE;
        float z = IccUtils.clamp01 ( input[2] ) * GRID_MAX_VALUE;
        float t = IccUtils.clamp01 ( input[3] ) * GRID_MAX_VALUE;

        int floorX = lb ( x, 13 );
        int floorY = lb ( y, 13 );
        int floorZ = lb ( z, 13 );
        int floorT = lb ( t, 13 );

        float fractX = x - (float) floorX;
        float fractY = y - (float) floorY;
        float fractZ = z - (float) floorZ;
        float fractT = t - (float) floorT;

        // adjustIndex pulls an index on the last grid point back one cell and sets its fraction to
        // 1, so corners at index + 1 stay inside the table.
        int[] indexX = { floorX };
        float[] restX = { fractX };
        adjustIndex ( fixStartX, indexX, restX );
        int lastStartX = indexX[0];

        x = restX[0];

        int[] indexY = { floorY };
        float[] restY = { fractY };
        adjustIndex ( fixStartY, indexY, restY );
        int lastStartY = indexY[0];

        y = restY[0];

        int[] indexZ = { floorZ };
        float[] restZ = { fractZ };
        adjustIndex ( fixStartZ, indexZ, restZ );
        int lastStartZ = indexZ[0];

        z = restZ[0];

        int[] indexT = { floorT };
        float[] restT = { fractT };
        adjustIndex ( fixStartQ, indexT, restT );
        int lastStartQ = indexT[0];

        t = restT[0];

        // Base index of the cell's lowest corner; each offsets entry reaches one of its sixteen
        // corners.
        int curIndex = lastStartX * offsets[1] + lastStartY * offsets[2] + lastStartZ *
                offsets[4] + lastStartQ * offsets[8];

        float oneMinusX = 1.0f - x;
        float oneMinusY = 1.0f - y;
        float oneMinusZ = 1.0f - z;
        float oneMinusT = 1.0f - t;

        // Corner j's weight takes x for bit 0, y for bit 1, z for bit 2 and t for bit 3, matching
        // the offsets, and the weights sum to 1. Example: x = 0.5, y = z = t = 0 gives a0 = a1 =
        // 0.5, so the result is the mean of the two x-neighbours.
        float a0 = oneMinusT * oneMinusZ * oneMinusY * oneMinusX;
        float a1 = oneMinusT * oneMinusZ * oneMinusY * x;
        float a2 = oneMinusT * oneMinusZ * y * oneMinusX;
        float a3 = oneMinusT * oneMinusZ * y * x;
        float a4 = oneMinusT * z * oneMinusY * oneMinusX;
        float a5 = oneMinusT * z * oneMinusY * x;
        float a6 = oneMinusT * z * y * oneMinusX;
        float a7 = oneMinusT * z * y * x;
        float a8 = t * oneMinusZ * oneMinusY * oneMinusX;
        float a9 = t * oneMinusZ * oneMinusY * x;
        float a10 = t * oneMinusZ * y * oneMinusX;
        float a11 = t * oneMinusZ * y * x;
        float a12 = t * z * oneMinusY * oneMinusX;
        float a13 = t * z * oneMinusY * x;
        float a14 = t * z * y * oneMinusX;
        float a15 = t * z * y * x;

        // channel advances with outChannel and picks both the output slot and the entry within a
        // grid node.
        int channel = 0;

        float[] aCoeffs = new float[] {
                a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15
        };

        for ( int outChannel = 0; outChannel < lb ( outputChannels, 6 ); ++outChannel ) {
            float nextValue = 0.0f;
            // Sums are kept in float, whereas ClutData accumulates in double.
            for ( int gridIter = 0; gridIter < 16; ++gridIter ) {
                nextValue += clut[curIndex + offsets[gridIter] + channel] * aCoeffs[gridIter];
            }

            // The caller's array must hold at least four entries and at least outputChannels
            // entries.
            input[channel] = IccUtils.clamp01 ( nextValue );
            ++channel;
        }
    }
}
