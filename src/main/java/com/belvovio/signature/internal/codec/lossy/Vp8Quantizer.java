/*
 * Derives quantizer data for one segment from two caller-set levels. Callers write levels[0] and
 * levels[1] into the array from getLevels, and computeQuantizer then fills steps, biases,
 * thresholds and sharpness for all 16 positions. It returns the rounded mean level; all five
 * arrays are returned live.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;

/**
 * Quantizer for VP8 lossy codec.
 */
public class Vp8Quantizer
{
    // --- Fields ---

    private final short[] levelsA;
    private final short[] steps;
    private final int[] biases;
    private final int[] thresholds;
    private final short[] sharpness;

    // --- Constructor ---

    Vp8Quantizer()
    {
        levelsA = new short[16];
        steps = new short[16];
        biases = new int[16];
        thresholds = new int[16];
        sharpness = new short[16];
    }

    // --- Getters ---

    short[] getLevels()
    {
        return levelsA;
    }

    short[] getSteps()
    {
        return steps;
    }

    int[] getBiases()
    {
        return biases;
    }

    int[] getThresholds()
    {
        return thresholds;
    }

    short[] getSharpness()
    {
        return sharpness;
    }

    // --- Public Methods ---

    /**
     * Computes quantizer parameters for the given segment index.
     *
     * @param segmentIndex Index of segment.
     * @return Average quantizer value.
     */
    int computeQuantizer(int segmentIndex)
    {
        short[] quantLevels = getLevels();

        // Levels 0 and 1 must be nonzero because they are divisors; step is 131072 / level and
        // threshold is (131071 − bias) / step.
        for (int i = 0; i < 2; i++)
        {
            int idx = Convert2.toInt(i > 0);
            int bias = CodecTables.biasTable[segmentIndex][idx] & 0xFF;
            steps[i] = (short) (131072 / quantLevels[i]);
            biases[i] = BinaryConverter.leftShiftNine(bias);
            thresholds[i] = (131071 - biases[i]) / steps[i];
        }

        // Positions 2–15 copy position 1, so only position 0 can differ.
        for (int i = 2; i < 16; i++)
        {
            quantLevels[i] = quantLevels[1];
            steps[i] = steps[1];
            biases[i] = biases[1];
            thresholds[i] = thresholds[1];
        }

        short[] sharpen = this.sharpness;
        int avg = 0;
        for (int i = 0; i < 16; i++)
        {
            // Only segment 0 gets scaleTable[i] × level >> 11; other segments get zero.
            if (segmentIndex == 0)
            {
                sharpen[i] = (short) (((CodecTables.scaleTable[i] & 0xFF) * quantLevels[i]) >> 11);
            }
            else
            {
                sharpen[i] = 0;
            }
            avg += quantLevels[i];
        }

        // Rounded mean of the 16 levels: a 10 followed by fifteen 20s sums to 310, and (310 + 8)
        // >> 4 = 19.
        return (avg + 8) >> 4;
    }
}
