/*
 * Median filter for 64-bit pixels with 16-bit channels. Each red, green and blue value becomes the
 * median of that channel over the size-by-size window around the pixel; the 16-bit alpha is copied
 * from the source. applyFilter collects the neighbours inside the image into three int scratch
 * arrays, and selectKth picks the middle of each by in-place three-way partitioning. Pixels near
 * an edge use only the window cells that lie inside the image.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.MedianFilterOptions;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentException;

/**
 * 64 bpp median image filter
 */
public class Argb64MedianFilter extends Argb64FilterBase
{
    /**
     * Initializes a new instance of the {@link Argb64MedianFilter} class.
     *
     * @param options The filter options.
     */
    public Argb64MedianFilter(FilterOptionsBase options)
    {
        super(options);
        // Any options class other than MedianFilterOptions is rejected here, which keeps the cast
        // in applyFilter from failing.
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
    protected void applyFilter(ILongBuffer source, ILongBuffer target)
    {
        MedianFilterOptions filterOptions = (MedianFilterOptions)options;

        Rectangle bounds = getBounds();
        final int width = bounds.getWidth();
        final int lastRow = bounds.getHeight();
        final int rowStride = bounds.getWidth();
        // Whole rows in the source; window rows at or beyond this count are skipped.
        final int maxIndex = source.getLength() / rowStride;

        final int minX = -(filterOptions.getSize() / 2);
        final int maxX = (minX + filterOptions.getSize());

        final int minY = -(filterOptions.getSize() / 2);
        final int maxY = (minY + filterOptions.getSize());
        final int kernelSize = filterOptions.getSize() * filterOptions.getSize();

        final int[] rArr = new int[kernelSize];
        final int[] gArr = new int[kernelSize];
        final int[] bArr = new int[kernelSize];

        // Points at the top-left cell of the window for pixel (0,0) and moves one row per outer
        // iteration; cells outside the image are never read.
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
                    // Rows above the top or below the bottom give no samples.
                    if ((by = (y + fy)) < 0 || by >= maxIndex)
                    {
                        continue;
                    }

                    int tindex = rowStart;
                    for (int fx = minX; fx < maxX; fx++, tindex++)
                    {
                        int bx;
                        // Column test keeps the window from wrapping into the previous or next
                        // row.
                        if ((bx = (x + fx)) < 0 || bx >= rowStride)
                        {
                            continue;
                        }

                        long pixel = source.get(tindex);

                        // Red is bits 32-47, green 16-31 and blue 0-15; the top 16 bits (alpha)
                        // take no part in the median. For 0x000100FF00800010, r = 255, g = 128 and
                        // b = 16.
                        rArr[sampleIdx] = (int)((pixel >> 32) & 0xFFFF);
                        gArr[sampleIdx] = (int)((pixel >> 16) & 0xFFFF);
                        bArr[sampleIdx] = (int)((pixel) & 0xFFFF);
                        sampleIdx++;
                    }
                }


                int index = dstIndex + x;

                // With size 5 at the corner (0,0), a 3 by 3 block is valid: sampleIdx = 9 and k =
                // 4, the exact middle.
                int halfSampleIdx = sampleIdx >> 1;
                int r = selectKth(rArr, 0, sampleIdx - 1, halfSampleIdx);
                int g = selectKth(gArr, 0, sampleIdx - 1, halfSampleIdx);
                int b = selectKth(bArr, 0, sampleIdx - 1, halfSampleIdx);

                long pixel = source.get(index);
                // The (long) casts are needed before shifting by 32, because an int shift by 32 is
                // a shift by 0 and would put red in the wrong bits.
                pixel = (pixel & 0xffff000000000000L) | ((long)(r & 0xFFFF) << 32) | ((long)(g & 0xFFFF) << 16) | (b & 0xFFFF);

                target.set(index, pixel);
            }
        }
    }

    /**
     * Quickselect: returns the k-th smallest (0-based) value of arr[left..right], narrowing to the
     * part that holds k after each three-way partition. It reorders arr in place. The values are
     * already limited to 16 bits when extracted, so the mask in the less-than test leaves them
     * unchanged.
     */
    private static int selectKth(int[] arr, int left, int right, int k)
    {
        while (true)
        {
            int pivotValue = arr[(left + right) >> 1];

            // Three-way partition: [left, lt) < pivot, [lt, gt] == pivot, (gt, right] > pivot
            int lt = left;
            int i = left;
            int gt = right;
            while (i <= gt)
            {
                if ((arr[i] & 0xFFFF) < (pivotValue & 0xFFFF))
                {
                    int tmp = arr[i];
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
                    int tmp = arr[i];
                    arr[i] = arr[gt];
                    arr[gt] = tmp;
                    gt--;
                }
            }

            // k is below the block equal to the pivot, so the search goes left; inside that block
            // the pivot is the answer; otherwise it goes right.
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
                left = gt + 1;
            }
        }

    }
}
