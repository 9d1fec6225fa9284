/*
 * Holds a colour lookup grid with three input axes and evaluates it by trilinear interpolation.
 * read takes the grid-point count, entry format and padding from an IccDataReader, then readTable
 * loads the grid values in the width the format selects. computeOffsets must run before
 * interpolate, because interpolate indexes the offsets array it fills. interpolate works in place:
 * it reads three inputs from the array and overwrites its leading entries with the outputs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;

import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lk;

class ClutData {
    protected byte[] data = null;
    /**
     * Flat table of grid values; stays null unless readTable meets format 1 or 2.
     */
    protected float[] clut;
    /**
     * Entry j is the sum of the single-axis strides for the set bits of j: bit 0 adds the x step
     * offsets[1], bit 1 the y step offsets[2] and bit 2 the z step offsets[4].
     */
    protected int[] offsets;

    protected byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    protected byte entryFormat;

    public ClutData ( byte inputChannels, byte outputChannels, byte gridPoints, byte entryFormat ) {
        this.inputChannels = inputChannels;
        this.outputChannels = outputChannels;
        this.gridPoints = gridPoints;
        this.entryFormat = entryFormat;

        clut = null;
        offsets = null;
    }

    /**
     * Returns whatever LookupTable the factory builds for these parameters, not a ClutData.
     */
    public static LookupTable create ( byte inputChannels, byte outputChannels, byte gridPoints, byte entryFormat ) {
        return LookupTableFactory.create ( inputChannels, outputChannels, gridPoints, entryFormat );
    }

    public void read ( IccDataReader reader ) {
        // Only the first of the sixteen grid-point bytes is kept, so every input axis gets the
        // same grid size.
        byte[] gridPointArray = reader.readBytes ( 16 );
        this.entryFormat = reader.readByte ();

        // padding
        this.data = reader.readBytes ( 3 );

        this.gridPoints = gridPointArray[0];
        readTable ( reader );
    }

    public void readTable ( IccDataReader reader ) {
        // The count comes from gridPoints and inputChannels and is multiplied by the output count,
        // giving one value per output channel at every grid node.
        int clutSize =
                lb ( l13p.ld ( lk ( Byte.valueOf ( gridPoints ), 6 ), lk ( Byte.valueOf ( inputChannels ), 6 ) ), 14 )
                * lb ( outputChannels, 6 );

        // Any format other than 1 or 2 leaves clut unchanged, which is null on a fresh object.
        switch ( entryFormat ) {
            case 1:
                this.clut = reader.readByteFloats ( clutSize );
                break;
            case 2:
                this.clut = reader.readUInt16Floats ( clutSize );
                break;
        }
    }

    public void computeOffsets () {
        offsets = new int[] { 0,
                lb ( outputChannels, 6 ) * lb ( gridPoints, 6 ) * lb ( gridPoints, 6 ),
                lb ( outputChannels, 6 ) * lb ( gridPoints, 6 ),
                0,
                lb ( outputChannels, 6 ),
                0,
                0,
                0 };
        // Each remaining corner sums single-axis strides: 3 = 2 + 1 (x and y), 5 = 4 + 1, 6 = 4 +
        // 2, 7 = 4 + 3.
        offsets[3] = offsets[2] + offsets[1];
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
    }

    public void interpolate ( float[] input ) {
        // Clamps the first inputChannels entries of the caller's array in place.
        for ( int i = 0; i < lb ( inputChannels, 6 ); ++i ) {
            input[i] = IccUtils.clamp01 ( input[i] );
        }

        final byte MAX_GRID_INDEX = lf ( Integer.valueOf ( lb ( Byte.valueOf ( gridPoints ), 6 ) - 1 ), 9 );
        byte gridX = MAX_GRID_INDEX;
        byte gridY = MAX_GRID_INDEX;
        byte gridZ = MAX_GRID_INDEX;

        final float GRID_MAX_VALUE = lh ( MAX_GRID_INDEX, 6 );

        // Only input[0..2] drive the lookup, so the array needs at least three entries, and at
        // least outputChannels for the write-back.
        float x = input[0] * GRID_MAX_VALUE;
        float y = input[1] * GRID_MAX_VALUE;
        float z = input[2] * GRID_MAX_VALUE;

        int floorX = lb ( x, 13 );
        int floorY = lb ( y, 13 );
        int floorZ = lb ( z, 13 );

        float restX = x - (float) floorX;
        float restY = y - (float) floorY;
        float restZ = z - (float) floorZ;

        // At the last grid point, adjustIndex drops the index by one and sets the fraction to 1,
        // so the upper corner at index + 1 stays inside the table.
        int[] indexX = { floorX };
        float[] fractX = { restX };
        adjustIndex ( gridX, indexX, fractX );
        floorX = indexX[0];
        x = fractX[0];

        int[] indexY = { floorY };
        float[] fractY = { restY };
        adjustIndex ( gridY, indexY, fractY );
        floorY = indexY[0];
        y = fractY[0];

        int[] indexZ = { floorZ };
        float[] fractZ = { restZ };
        adjustIndex ( gridZ, indexZ, fractZ );
        floorZ = indexZ[0];
        z = fractZ[0];

        int curIndex = floorX * offsets[1] + floorY * offsets[2] + floorZ * offsets[4];

        float oneMinusX = 1.0f - x;
        float oneMinusY = 1.0f - y;
        float oneMinusZ = 1.0f - z;

        // Corner j's weight uses x when bit 0 of j is set, y for bit 1 and z for bit 2, matching
        // offsets, and the eight weights sum to 1. Example: x = 0.25, y = z = 0 gives a0 = 0.75,
        // a1 = 0.25 and all others 0.
        float a0 = oneMinusZ * oneMinusY * oneMinusX;
        float a1 = oneMinusZ * oneMinusY * x;
        float a2 = oneMinusZ * y * oneMinusX;
        float a3 = oneMinusZ * y * x;
        float a4 = z * oneMinusY * oneMinusX;
        float a5 = z * oneMinusY * x;
        float a6 = z * y * oneMinusX;
        float a7 = z * y * x;

        float[] aCoeff = new float[] { a0, a1, a2, a3, a4, a5, a6, a7 };

        for ( int i = 0; i < lb ( outputChannels, 6 ); ++i ) {
            double value = 0.0;

            // A failed table read, such as an index past the end, is rethrown unchecked with the
            // cause wrapped.
            try {
                for ( int j = 0; j < 8; ++j ) {
                    value += clut[curIndex + offsets[j] + i] * aCoeff[j];
                }
            } catch ( Exception e ) {
                throw new RuntimeException ( e );
            }

            input[i] = IccUtils.clamp01 ( lh ( Double.valueOf ( value ), 14 ) );
        }
    }

    /**
     * Example: with last index 4, an index of 4 becomes 3 and its fraction becomes 1.0, so the
     * last cell is used with full weight on its upper corner. Any other index is left unchanged.
     */
    protected static void adjustIndex ( byte lastGridIndex, int[] index, float[] fract ) {
        if ( index[0] == lb ( Byte.valueOf ( lastGridIndex ), 6 ) ) {
            --index[0];
            fract[0] = 1.0f;
        }
    }
}
