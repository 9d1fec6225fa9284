/*
 * Replaces each pixel's red, green and blue with the median of that channel over a square window
 * of side getSize() centred on the pixel, and keeps the pixel's own alpha. applyFilter gathers the
 * neighbours that lie inside the image into three scratch arrays. selectKth then finds the middle
 * element of each array by in-place three-way partitioning, so the arrays are reordered on every
 * call. Edge pixels use fewer samples because window cells outside the image are skipped.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.MedianFilterOptions;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentException;

/**
 * ARGB median filter
 */
public class Argb32MedianFilter extends Argb32FilterBase
{
    /**
     * Initializes a new instance of the {@link Argb32MedianFilter} class.
     *
     * @param options The filter options.
     */
    public Argb32MedianFilter(FilterOptionsBase options)
    {
        super(options);
        // The options type is checked here so the cast in applyFilter cannot fail; any other
        // options class is rejected when the filter is built.
        if (!(this.options instanceof MedianFilterOptions))
        {
            throw new ArgumentException("Error filter options");
        }
    }

    /**
     * Applies the filter to the specified pixels data.
     *
     * @param source The source.
     * @param target The target.
     */
    @Override
    protected void applyFilter(ArgbStore source, ArgbStore target)
    {
        MedianFilterOptions filterOptions = (MedianFilterOptions)options;

        Rectangle bounds = getBounds().Clone();
        final int width = bounds.getWidth();
        final int lastRow = bounds.getHeight();
        final int rowStride = bounds.getWidth();
        // Number of whole rows in the source; window rows at or past this count are treated as
        // outside the image.
        final int maxIndex = source.getLength() / rowStride;

        // For size 3, minX = -1 and maxX = 2, so fx runs -1, 0, 1. For an even size 4, minX = -2
        // and maxX = 2, so the window reaches one more cell up and left than down and right.
        final int minX = -(filterOptions.getSize() / 2);
        final int maxX = (minX + filterOptions.getSize());

        final int minY = -(filterOptions.getSize() / 2);
        final int maxY = (minY + filterOptions.getSize());
        final int kernelSize = filterOptions.getSize() * filterOptions.getSize();

        // Scratch arrays sized for a full window and reused for every pixel; only the first
        // sampleIdx entries are valid for the current pixel.
        final short[] rArr = new short[kernelSize];
        final short[] gArr = new short[kernelSize];
        final short[] bArr = new short[kernelSize];

        // Index of the window's top-left cell for pixel (0,0); it can be negative, but such cells
        // fail the row or column test before any read.
        int srcIndex = (minY * rowStride) + minX;
        int dstIndex = 0;
        for (int y = 0; y < lastRow; y++, dstIndex += rowStride, srcIndex += rowStride)
        {
            for (int x = 0; x < width; x++)
            {
                int rowStart = srcIndex + x;
                int sampleIdx = 0;
                for (int fy = minY; fy < maxY; fy++, rowStart += rowStride)
                {
                    int by;
                    // Rows above the image or past its last row add no samples; rowStart still
                    // moves on through the loop header.
                    if ((by = (y + fy)) < 0 || by >= maxIndex)
                    {
                        continue;
                    }

                    int tindex = rowStart;
                    for (int fx = minX; fx < maxX; fx++, tindex++)
                    {
                        int bx;
                        // Column test against the row width, so the window does not wrap into the
                        // previous or next row.
                        if ((bx = (x + fx)) < 0 || bx >= rowStride)
                        {
                            continue;
                        }

                        int pixel = source.get(tindex);

                        rArr[sampleIdx] = (short)((pixel >> 16) & 0xFF);
                        gArr[sampleIdx] = (short)((pixel >> 8) & 0xFF);
                        bArr[sampleIdx] = (short)((pixel) & 0xFF);
                        sampleIdx++;
                    }
                }


                int index = dstIndex + x;

                // At a corner with size 3, only 4 of 9 cells are valid: sampleIdx = 4 and k = 2,
                // so the third smallest value is taken, the upper of the two middle values. With
                // all 9 samples, k = 4 is the exact middle.
                int halfSampleIdx = sampleIdx >> 1;
                short r = selectKth(rArr, 0, sampleIdx - 1, halfSampleIdx);
                short g = selectKth(gArr, 0, sampleIdx - 1, halfSampleIdx);
                short b = selectKth(bArr, 0, sampleIdx - 1, halfSampleIdx);

                int pixel = source.get(index);
                pixel = (pixel & 0xff000000) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);

                target.set(index, pixel);
            }
        }
    }

    /**
     * Quickselect: returns the k-th smallest (0-based) value of arr[left..right] by narrowing to
     * the partition that holds k until k falls in the block equal to the pivot. Example {5,1,5,3}
     * with k = 2: pivot 1 gives lt = gt = 0, so left = 1; pivot 3 gives lt = gt = 1, so left = 2;
     * pivot 5 gives lt = 2 and gt = 3, so 5 is returned.
     */
    private static short selectKth(short[] arr, int left, int right, int k)
    {
        while (true)
        {
            short pivotValue = arr[(left + right) >> 1];

            // Three-way partition: [left, lt) < pivot, [lt, gt] == pivot, (gt, right] > pivot
            int lt = left;
            int i = left;
            int gt = right;
            while (i <= gt)
            {
                if (arr[i] < pivotValue)
                {
                    short tmp = arr[i];
                    arr[i] = arr[lt];
                    arr[lt] = tmp;
                    i++;
                    lt++;
                }
                else if (arr[i] == pivotValue)
                {
                    i++;
                }
                else
                {
                    short tmp = arr[i];
                    arr[i] = arr[gt];
                    arr[gt] = tmp;
                    gt--;
                }
            }

            // k lies among the values below the pivot, so the equal and greater blocks are
            // dropped.
            if (k < lt)
            {
                right = lt - 1;
            }
            else if (k <= gt)
            {
                return pivotValue;
            }
            else
            {
                // k lies among the values above the pivot, so the search continues to their right.
                left = gt + 1;
            }
        }

    }
}
