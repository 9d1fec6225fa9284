/*
 * Holds a multidimensional color lookup table and maps a three-component color through it by
 * trilinear interpolation. An instance comes from create and is filled by read, or by readTable
 * when the header fields are already set. computeOffsets must run before interpolate, because
 * interpolate reads gridOffsets and table without null checks. interpolate overwrites the caller's
 * vector in place: first the clamped inputs, then the outputs.
 */
package com.belvovio.signature.internal.colorlookup;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.engine.core.internal.colormath.ColorMath;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccDataReader;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ColorLookupTable
{
    /**
     * Holds the three bytes that read takes after the data-type byte; no method in this class
     * reads it afterwards.
     */
    protected byte[] data = null;
    protected byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    protected byte dataType;
    /**
     * Flattened grid samples: the first input axis has the largest stride and the output channel
     * varies fastest. Only readTable sets it, and only for data types 1 and 2.
     */
    protected float[] table;
    /**
     * Relative offsets of the eight cell corners. Entry j is the sum of the axis strides for the
     * bits set in j: bit 0 is axis 0, bit 1 is axis 1, bit 2 is axis 2.
     */
    protected int[] gridOffsets;

    public ColorLookupTable(byte inputChannels, byte outputChannels, byte gridPoints, byte dataType){
        this.inputChannels = inputChannels;
        this.outputChannels = outputChannels;
        this.gridPoints = gridPoints;
        this.dataType = dataType;
        this.table = null;
        this.gridOffsets = null;
    }

    public static ColorLookupTable create(byte inputChannels, byte outputChannels, byte gridPoints, byte dataType){
        return ColorLookupFactory.create(inputChannels, outputChannels, gridPoints, dataType);
    }

    /**
     * Only the first of the sixteen per-axis grid counts is kept, and it is used for every axis.
     * It must be assigned before readTable, which sizes the sample read from gridPoints. The
     * data-type byte read from the stream replaces the constructor value.
     */
    public final void read(IccDataReader reader){
        byte[] avgGridPoints = reader.readBytes(16);
        this.dataType = reader.readByte();

        this.data = reader.readBytes(3);

        gridPoints = avgGridPoints[0];
        readTable(reader);
    }

    public final void readTable(IccDataReader reader){
        // The size is outputChannels times gridPoints to the power inputChannels; 3 outputs on a
        // 17-point 3-input grid give 14739 samples. The check after each multiply throws before
        // the int cast could overflow. Zero outputs stop the loop at once.
        long size = (long) (this.outputChannels & 0xFF);
        for (int i = 0; i < (this.inputChannels & 0xFF) && size != 0; i++){
            size *= (this.gridPoints & 0xFF);
            if (size > Integer.MAX_VALUE){
                throw new ArgumentException2("CLUT table size is too large");
            }
        }
        int tableSize = (int) size;
        // Any other data type reads nothing and leaves table null.
        switch (this.dataType){
            case 0x01:
                this.table = reader.readUInt8Floats(tableSize);
                break;
            case 0x02:
                this.table = reader.readUInt16Floats(tableSize);
                break;
        }
    }

    /**
     * With 3 outputs and 17 grid points the strides are 867, 51 and 3, and the far corner, entry
     * 7, is 921.
     */
    public void computeOffsets(){
        this.gridOffsets = new int[8];
        gridOffsets[0] = 0;
        gridOffsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
        gridOffsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
        gridOffsets[3] = gridOffsets[1] + gridOffsets[2];
        gridOffsets[4] = (outputChannels & 0xFF);
        gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
        gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
        gridOffsets[7] = gridOffsets[6] + gridOffsets[1];
    }

    public void interpolate(float[] avgIccVector){
        for (int i = 0; i < (inputChannels & 0xFF); i++){
            avgIccVector[i] = ColorMath.clamp(avgIccVector[i]);
        }

        // dim is gridPoints minus one, so a clamped input of 1.0 lands on the last grid index.
        byte[] dimA = {(byte) ((gridPoints & 0xFF) - 1)};
        byte[] dimB = {(byte) ((gridPoints & 0xFF) - 1)};
        byte[] dimC = {(byte) ((gridPoints & 0xFF) - 1)};
        float[] idxA;
        idxA = new float[1];
        idxA[0] = (avgIccVector[0] * (dimA[0] & 0xFF));
        float[] idxB;
        idxB = new float[1];
        idxB[0] = (avgIccVector[1] * (dimB[0] & 0xFF));
        float[] idxC;
        idxC = new float[1];
        idxC[0] = (avgIccVector[2] * (dimC[0] & 0xFF));

        // i is the integer index from castToInt32 and e = idx - i is the position inside the cell.
        // For example, 17 points and input 1.0 give idx 16.
        int i0 = ( int ) TypeHelper.castToInt32(idxA[0], 13);
        int i1 = ( int ) TypeHelper.castToInt32(idxB[0], 13);
        int i2 = ( int ) TypeHelper.castToInt32(idxC[0], 13);
        float e0 = idxA[0] - i0;
        float e1 = idxB[0] - i1;
        float e2 = idxC[0] - i2;
        int[] i0Temp = { i0 };
        float[] e0Temp = { e0 };
        // An index equal to dim, such as 16 above, has no upper neighbour. adjustIndex moves it to
        // 15 with e = 1, so the last cell's top corner is used and i + 1 stays in the grid.
        adjustIndex(dimA[0], i0Temp, e0Temp);
        i0 = i0Temp[0];
        e0 = e0Temp[0];
        int[] i1Temp = { i1 };
        float[] e1Temp = { e1 };
        adjustIndex(dimB[0], i1Temp, e1Temp);
        i1 = i1Temp[0];
        e1 = e1Temp[0];
        int[] i2Temp = { i2 };
        float[] e2Temp = { e2 };
        adjustIndex(dimC[0], i2Temp, e2Temp);
        i2 = i2Temp[0];
        e2 = e2Temp[0];

        float d0 = 1 - e0;
        float d1 = 1 - e1;
        float d2 = 1 - e2;

        // Base corner of the cell; the output channel index i is added per channel below.
        int offset = i0 * gridOffsets[1] + i1 * gridOffsets[2] + i2 * gridOffsets[4];

        // Weight j uses e for the axes whose bits are set in j and d for the others, matching
        // gridOffsets[j]. The eight weights sum to one.
        float[] backOffsetWeights = new float[8];
        backOffsetWeights[0] = d2 * d1 * d0;
        backOffsetWeights[1] = d2 * d1 * e0;
        backOffsetWeights[2] = d2 * e1 * d0;
        backOffsetWeights[3] = d2 * e1 * e0;
        backOffsetWeights[4] = e2 * d1 * d0;
        backOffsetWeights[5] = e2 * d1 * e0;
        backOffsetWeights[6] = e2 * e1 * d0;
        backOffsetWeights[7] = e2 * e1 * e0;

        for (int i = 0; i < (outputChannels & 0xFF); i++){
            double result = 0;

            for (int j = 0; j < 8; j++){
                // The sum is accumulated in double and clamped before it is stored back.
                result += this.table[offset + gridOffsets[j] + i] * backOffsetWeights[j];
            }

            avgIccVector[i] = ColorMath.clamp(( float ) result);
        }
    }

    /**
     * The one-element arrays act as out-parameters. They change only when the index equals dim.
     */
    protected static void adjustIndex(byte dim, int[] i, float[] e){
        if (i[0] == (dim & 0xFF)){
            i[0] -= 1;
            e[0] = 1.0f;
        }
    }
}
