/*
 * Table of averaged squared quantization error, with one row per block position and one column per
 * quantizer level. The table builder sums computeDistortion terms and stores each total through
 * setDistortion. The values are read back either per chosen level or as a whole grid of scaled
 * integers.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.math.IndexMath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpParseException;

class DistortionMatrix
{
    private double[][] distortions;

    public final double[][] getDistortions()
    {
        return distortions;
    }

    private void setDistortions(double[][] value)
    {
        distortions = value;
    }

    private final int blockSize;

    private final int maxQuant;

    public DistortionMatrix(int blockSize, int countDct)
    {
        setDistortions(new double[blockSize][]);
        for (int i = 0; i < blockSize; i++)
        {
            getDistortions()[i] = new double[countDct];
        }
        this.blockSize = blockSize;
        maxQuant = countDct;
    }

    public final void setDistortion(int pixelNumber, int quantIndex, double value, int blockSize)
    {
        if (pixelNumber > this.blockSize)
        {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (quantIndex > maxQuant)
        {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // The sum is divided by the blockSize argument, which the builder takes from the
        // statistics, not by the row count held in the field.
        getDistortions()[pixelNumber][IndexMath.prev(quantIndex)] = value / blockSize;
    }

    public final double computeDistortion(double originalValue, int bucket, int bppCount, int quant)
    {
        // squared deviation from the quantized bucket value, weighted by the occurrence count
        double o = originalValue - (quant * (bucket / (quant << 1)));

        // Example: originalValue 3.25, bucket 6 and quant 2 give 6 / 4 = 1 by integer division, a
        // reconstruction of 2 and an error of 1.25. With bppCount 3 the result is 4.6875. quant
        // must be nonzero, or the integer division throws ArithmeticException.
        return bppCount * o * o;
    }

    public final double[] mapQuantized(int[] quantIndices)
    {
        double[] result = new double[quantIndices.length];

        for (int i = 0; i < quantIndices.length; i++)
        {
            int quant = IndexMath.prev(quantIndices[i]);
            // Positions past the block and levels past the maximum are skipped and leave 0.0 in
            // the result.
            if (i >= blockSize || quant >= maxQuant)
            {
                continue;
            }
            result[i] = getDistortions()[i][quant];
        }
        return result;
    }
    
    public final int[][] discretize()
    {
        // Tries scale factors 5000, 4000, 3000, 2000 and 1000, then 0, which tryDiscretize raises
        // to 1. The first pass with no negative converted value wins, and failing all six throws.
        int precision = 1000 * 5;
        int[][] result = new int[blockSize][];
        for (int i = 0; i < blockSize; i++)
        {
            result[i] = new int[maxQuant];
        }

        while (precision >= 0)
        {
            // The one-element array lets tryDiscretize write into result. A failed pass may leave
            // it partly overwritten, and the next pass replaces those values.
            int[][][] resultRef = {result};
            boolean success = tryDiscretize(resultRef, precision);
            result = resultRef[0];
            if (success)
            {
                return result;
            }
            precision -= 1000;
        }
        throw new XmpParseException("Distortions discretization error");
    }

    private boolean tryDiscretize(int[][][] result, int precision)
    {
        if (precision == 0)
        {
            precision++;
        }
        for (int pixel = 0; pixel < blockSize; pixel++)
        {
            for (int q = 0; q < maxQuant; q++)
            {
                int value = TypeHelper.castToInt32(getDistortions()[pixel][q] * precision, 14);
                if (value < 0)
                {
                    return false;
                }
                result[0][pixel][q] = value;
            }
        }
        return true;
    }
}
