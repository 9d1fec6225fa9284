package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

/**
 * Gray level median filter using a running histogram that is moved over the
 * image in a serpentine scan.
 */
public class MedianFilter
{
    /**
     * Uses a 3x3 window.
     */
    public static ByteBitmap2 medianFilter(ByteBitmap2 src)
    {
        return medianFilter(src, 3);
    }
    
    /**
     * Calculates the median image for the given input image with the given kernel
     * radius
     */
    public static ByteBitmap2 medianFilter(ByteBitmap2 src, int kernelRadius)
    {
        return medianFilter(src, kernelRadius, new NeverAbortCheck());
    }
    
    /**
     * Calculates the median image for the given input image with the given kernel
     * radius
     * @param abortCheck Callback to allow aborting the process externally
     */
    public static ByteBitmap2 medianFilter(ByteBitmap2 src, int kernelRadius, AbortCheck abortCheck)
    {
        int width = src.width;
        int height = src.height;
        ByteBitmap2 dst = new ByteBitmap2(width, height);
        
        int x, y;
        
        // step length
        int step = 1;
        
        // The parameter is the window side, not a radius: 3 becomes 1 and 5 becomes 2. For an odd
        // side of 5 the window holds 25 samples and medianRank is 13.
        int kernelSize = kernelRadius;
        kernelRadius = kernelRadius / 2;
        
        // use a 1d array as histogram datatype here
        int[] histogram = new int[256];
        
        // the median rank is taken from the actual window of (2 * kernelRadius + 1)^2 samples
        int rankWithinWindow = (2 * kernelRadius + 1) * (2 * kernelRadius + 1);
        
        // A 1-based rank: 9 samples give rank 5.
        int medianRank = (rankWithinWindow + 1) / 2;
        
        // median working variables
        byte median = 0;
        // Invariant: rank counts the window samples strictly below median. Every update below
        // keeps this true.
        int rank = 0;
        
        int clampedX, clampedY;
        
        // The first window is centred on (0,0). Edge replication through getClamped keeps it at
        // (2 * kernelRadius + 1)^2 samples even at the borders.
        for (clampedY = -kernelRadius; clampedY <= kernelRadius; clampedY++)
        {
            for (clampedX = -kernelRadius; clampedX <= kernelRadius; clampedX++)
            {
                byte value = getClamped(clampedX, clampedY, src);
                histogram[value & 0xff]++;
            }
        }
        
        // build the initial median value
        for (median = 0; (median & 0xff) <= 0xff; median++)
        {
            int value = histogram[median & 0xff];
            rank += value;
            if (rank >= medianRank)
            {
                // median found
                break;
            }
        }
        // fix the rank to the actual median we have
        // for deterministic iteration
        rank -= histogram[median & 0xff];
        
        // initialize the allocated memory to start
        // with the median of the initial kernel at
        // position (0,0)
        setClamped(median, 0, 0, dst);
        
        // main loop, (0,0) is already written
        x = 1;
        y = 0;
        // Serpentine scan: even rows run left to right and odd rows run right to left. The window
        // therefore moves by one pixel each time, and only one column or one row of the histogram
        // changes per move.
        while (y < src.height)
        {
            // The callback is consulted once per row and once more before returning.
            abortCheck.shouldAbort(true);
            // loop through the centered line
            while (x >= 0 && x < src.width)
            {
                // move the window by one step along the line
                int xL = x - step * (kernelRadius + 1);
                int xR = x + step * kernelRadius;
                for (clampedY = y - kernelRadius; clampedY <= y + kernelRadius; clampedY++)
                {
                    byte oldY = getClamped(xL, clampedY, src);
                    byte newY = getClamped(xR, clampedY, src);
                    // Swapping a value for an equal one leaves the histogram and rank unchanged.
                    // This is common where clamping repeats edge pixels.
                    if (oldY != newY)
                    {
                        histogram[oldY & 0xff]--;
                        if ((oldY & 0xff) < (median & 0xff))
                        {
                            rank--;
                        }
                        histogram[newY & 0xff]++;
                        if ((newY & 0xff) < (median & 0xff))
                        {
                            rank++;
                        }
                    }
                }
                // Too many samples lie below median, so it moves down. Each level passed is
                // subtracted from rank until fewer than medianRank lie below.
                if (rank >= medianRank)
                {
                    while (rank >= medianRank)
                    {
                        median--;
                        int histVal = histogram[median & 0xff];
                        if (histVal > 0)
                        {
                            rank -= histogram[median & 0xff];
                        }
                    }
                }
                else
                {
                    // Moves up to the smallest level whose cumulative count reaches medianRank.
                    while (rank + histogram[median & 0xff] < medianRank)
                    {
                        int histVal = histogram[median & 0xff];
                        if (histVal > 0)
                        {
                            rank += histogram[median & 0xff];
                        }
                        median++;
                    }
                }
                
                setClamped(median, x, y, dst);
                x += step;
            }
            
            // The last row has no row below it to move into.
            if (y < src.height - 1)
            {
                // The histogram is kept: step back to the last
                // column, reverse the scanning direction and
                // move the window down by one row
                x -= step;
                step = -step;
                // The row at y - kernelRadius leaves and the row at y + kernelRadius + 1 enters.
                // For y = 0 and half-size 1, row -1 (clamped to 0) leaves and row 2 enters.
                int yBot = y - kernelRadius;
                int yTop = y + kernelRadius + 1;
                for (clampedX = x - kernelRadius; clampedX <= x + kernelRadius; clampedX++)
                {
                    byte oldY = getClamped(clampedX, yBot, src);
                    byte newY = getClamped(clampedX, yTop, src);
                    if (oldY != newY)
                    {
                        histogram[oldY & 0xff]--;
                        if ((oldY & 0xff) < (median & 0xff))
                        {
                            rank--;
                        }
                        histogram[newY & 0xff]++;
                        if ((newY & 0xff) < (median & 0xff))
                        {
                            rank++;
                        }
                    }
                }
                
                // move the median to its new rank
                if (rank >= medianRank)
                {
                    while (rank >= medianRank)
                    {
                        median--;
                        int histVal = histogram[median & 0xff];
                        if (histVal > 0)
                        {
                            rank -= histogram[median & 0xff];
                        }
                    }
                }
                else
                {
                    while (rank + histogram[median & 0xff] < medianRank)
                    {
                        int histVal = histogram[median & 0xff];
                        if (histVal > 0)
                        {
                            rank += histogram[median & 0xff];
                        }
                        median++;
                    }
                }
                
                // set first point of row
                setClamped(median, x, y + 1, dst);
                
                // The first pixel of the new row was already written, so the inner loop starts one
                // column further on.
                x += step;
            }
            // iterate down
            y++;
            
        }
        abortCheck.shouldAbort(true);
        return dst;
    }
    
    
    /**
     * Helper function to read a value, clamping the coordinates to the bitmap
     */
    protected static byte getClamped(int x, int y, ByteBitmap2 bitmap)
    {
        // Out-of-range coordinates read the nearest edge pixel, which replicates the border.
        if (x < 0)
        {
            x = 0;
        }
        else if (x >= bitmap.width)
        {
            x = bitmap.width - 1;
        }
        if (y < 0)
        {
            y = 0;
        }
        else if (y >= bitmap.height)
        {
            y = bitmap.height - 1;
        }
        return bitmap.data[y * bitmap.width + x];
    }
    
    /**
     * Helper function to store a value, clamping the coordinates to the bitmap
     */
    protected static void setClamped(byte value, int x, int y, ByteBitmap2 bitmap)
    {
        if (x < 0)
        {
            x = 0;
        }
        else if (x >= bitmap.width)
        {
            x = bitmap.width - 1;
        }
        if (y < 0)
        {
            y = 0;
        }
        else if (y >= bitmap.height)
        {
            y = bitmap.height - 1;
        }
        bitmap.data[y * bitmap.width + x] = value;
    }
    
}
