/*
 * Tracks alternating runs of two colors along a row. dualColor decides whether palette slot 0 is
 * white or black, runs holds one length per run, and advance moves to the next run while flipping
 * index between 0 and 1.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorHelper;

import java.awt.Color;

public class TwoColorRun
{
    protected final int[] palette;
    protected int[] runs;
    protected int runCount;
    protected int index;
    private final int[] weights;

    public TwoColorRun(int width, boolean dualColor)
    {
        if (dualColor)
        {
            palette = new int[]
                          {
                              ColorHelper.toArgb(Color.WHITE),
                              ColorHelper.toArgb(Color.BLACK)
                          };
            // White weighs 255*100 = 25500 and black weighs 0, whichever slot each color sits in.
            weights = new int[]{255 * 100, 0};
        }
        else
        {
            palette = new int[]
                          {
                              ColorHelper.toArgb(Color.BLACK),
                              ColorHelper.toArgb(Color.WHITE)
                          };
            weights = new int[]{0, 255 * 100};
        }
        runs = new int[width + 1];
    }

    public int getWeight()
    {
        return weights[index];
    }

    /**
     * Peeks at the color after the current one without changing index.
     */
    public int nextIndex()
    {
        int next = index + 1;
        if (next > 1)
        {
            next = 0;
        }
        return next;
    }

    public int getIndex()
    {
        return index;
    }

    public int[] getRuns()
    {
        return runs;
    }

    public void reset()
    {
        // Only the color index rewinds; runs and runCount are left as they are.
        index = 0;
    }

    public void advance()
    {
        runCount++;
        index++;
        if (index == 2)
        {
            index = 0;
        }
    }
}
