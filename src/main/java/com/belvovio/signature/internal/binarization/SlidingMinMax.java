/*
 * Computes, for every pixel of a gray level bitmap, the minimum and maximum over a square
 * neighbourhood and packs them into one int, with the maximum in bits 8 to 15 and the minimum in
 * bits 0 to 7. The constructor sizes the result from the bitmap and calls build. For radius 3 it
 * scans each 3x3 neighbourhood directly; otherwise it runs a block-based sliding extremum pass
 * over every row and then over every column. The column pass reads the row results already stored
 * in values, so the order matters, and taking the min of mins and the max of maxes yields the
 * two-dimensional result.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

/**
 * Sliding window minimum and maximum of a gray level bitmap
 */
class SlidingMinMax
{
    protected int[] values;
    protected int width;
    protected int height;
    
    /**
     * Accessor to a single (min, max) value in the sliding min max
     */
    public int getValue(int x, int y)
    {
        // Row-major index x + y * width; the array only checks the final index, so the caller must
        // keep x within 0 to width-1.
        return this.values[x + y * this.width];
    }

    public void setValue(int x, int y, int value)
    {
        this.values[x + y * this.width] = value;
    }

    /**
     * Width the original bitmap was built from
     */
    public int getWidth()
    {
        return this.width;
    }
    /**
     * Height the original bitmap was built from
     */
    public int getHeight()
    {
        return this.height;
    }
    /**
     * Packed values: maximum in bits 8-15, minimum in bits 0-7
     */
    public int[] getValues()
    {
        // Returns the backing array itself, so writes through it change this object's values.
        return this.values;
    }

    /**
     * Works on a packed array split into blocks of radius entries. Within each block,
     * backwardValues holds the extrema from each index to the block's end and forwardValues holds
     * them from the block's start to each index. values.length must be a multiple of radius, which
     * extractRow and extractColumn ensure by padding.
     */
    protected static int[] computeSlidingExtrema(int[] values, int radius)
    {
        int[] forwardValues = new int[values.length];
        int[] backwardValues = new int[values.length];
        
        int blockCount = values.length / radius;
        int j, i;
        for (j = 0; j < blockCount; j++)
        {
            // prepare the right to left sweep
            {
                // The last entry of each block seeds the right to left sweep with its own min and
                // max.
                int oneMin = backwardValues[j * radius + radius - 1] = values[j * radius + radius - 1];
                int oneMax = (backwardValues[j * radius + radius - 1] & 0xffff & 0x0000ff00) >> 8;
                oneMin &= 0xffff;
                oneMin &= 0x000000ff;
                // fill in the right to left sweep
                for (i = radius - 2; 0 <= i; i--)
                {
                    int oneValue = values[j * radius + i];
                    int oneValueLow = (oneValue & 0xffff & 0x000000ff);
                    int oneValueHigh = (oneValue & 0xffff & 0x0000ff00) >> 8;
                    if (oneValueLow < oneMin)
                    {
                        oneMin = oneValueLow;
                    }
                    if (oneMax < oneValueHigh)
                    {
                        oneMax = (int)oneValueHigh;
                    }
                    // Stores the running max and min from index i to the block end, repacked as
                    // max << 8 plus min.
                    backwardValues[j * radius + i] = (int)((oneMax << 8)) + (int)oneMin;
                }
            }
            
            // prepare the left to right sweep
            {
                int oneMin = values[j * radius + 0];
                forwardValues[j * radius + 0] = values[j * radius + 0];
                int oneMax = (int)((forwardValues[j * radius + 0] & 0xffff & 0x0000ff00) >> 8);
                oneMin = (int)(oneMin & 0xffff);
                oneMin = (int)(oneMin & 0x000000ff);
                // fill in the left to right sweep
                for (i = 1; i < radius; i++)
                {
                    int oneValue = values[j * radius + i];
                    int oneValueLow = (oneValue & 0xffff & 0x000000ff);
                    int oneValueHigh = (oneValue & 0xffff & 0x0000ff00) >> 8;
                    if (oneValueLow < oneMin)
                    {
                        oneMin = (int)oneValueLow;
                    }
                    if (oneMax < oneValueHigh)
                    {
                        oneMax = (int)oneValueHigh;
                    }
                    forwardValues[j * radius + i] = (int)((oneMax << 8)) + (int)oneMin;
                }
            }
            
        }
        
        int[] retval = new int[values.length];
        
        // final sliding window
        int len = retval.length;
        for (i = 0; i < len; i++)
        {
            
            // forwardValues[i + radius - 1] combined with backwardValues[i] gives the extrema of
            // [i, i + radius - 1], because that range spans at most two blocks. For example, with
            // radius 3 and i = 4, backward[4] covers 4..5 and forward[6] covers 6. Clamping to len
            // - 1 shortens the window at the end.
            int fwd = i + radius-1;
            if (len <= fwd)
            {
                fwd = len - 1;
            }
            int fwdVal = forwardValues[fwd];
            int backVal = backwardValues[i];
            int fwdLow = (fwdVal & 0xffff & 0x000000ff);
            int backLow = (backVal & 0xffff & 0x000000ff);
            int fwdHigh = (fwdVal & 0xffff & 0x0000ff00) >> 8;
            int backHigh = (backVal & 0xffff & 0x0000ff00) >> 8;
            
            int minval = MathUtil.min(fwdLow, backLow);
            int maxval = MathUtil.max(fwdHigh, backHigh);
            
            // The second pair covers [i - radius + 1, i] in the same way, so the result spans 2 *
            // radius - 1 entries centred on i; clamping to 0 shortens the window at the start.
            int back = i - radius+1;
            if (back < 0)
            {
                back = 0;
            }
            fwdVal = forwardValues[i];
            backVal = backwardValues[back];
            
            
            minval = MathUtil.min(minval, MathUtil.min((fwdVal & 0xffff & 0x000000ff), (backVal & 0xffff & 0x000000ff)));
            maxval = MathUtil.max(maxval, MathUtil.max((fwdVal & 0xffff & 0x0000ff00) >> 8, (backVal & 0xffff & 0x0000ff00) >> 8));
            
            retval[i] = (maxval << 8) + minval;
        }
        
        return retval;
    }
    
    /**
     * Extract a full row of the original image (for the initial sweep to the right)
     */
    protected int[] extractRow(ByteBitmap2 bmp, int row, int radius)
    {
        // Pads the row to a multiple of radius: width 10 and radius 3 give roundUp 2 and length
        // 12, while width 9 gives 3 and then 0 after the modulo.
        int roundUp = (radius - bmp.width % radius);
        roundUp %= radius;
        int[] retval = new int[bmp.width + roundUp];
        byte[] bytes = bmp.data;
        int ofs = row * bmp.width;
        int i;
        for (i = 0; i < bmp.width; i++)
        {
            int v = bytes[ofs + i] & 0xff;
            // A single pixel is its own min and max, so v goes into both halves.
            retval[i] = (v << 8) + v;
        }
        // The padding repeats the last pixel, and any window that reaches the padding also
        // contains that pixel, so the results for real pixels are unchanged.
        if (0 < roundUp)
        {
            // copy the last value to provide saturated logic
            int last = retval[bmp.width - 1];
            for (i = bmp.width; i < retval.length; i++)
            {
                retval[i] = last;
            }
        }
        return retval;
    }
    
    protected void setRow(int[] values, int row)
    {
        int ofs = row * this.width;
        int i;
        // Only the first width entries are kept, which drops the padding.
        for (i = 0; i < this.width; i++)
        {
            this.values[ofs + i] = values[i];
        }
    }
    
    protected int[] extractColumn(int col, int radius)
    {
        int roundUp = (radius - this.height % radius);
        roundUp %= radius;
        int[] retval = new int[this.height + roundUp];
        
        int i;
        for (i = 0; i < this.height; i++)
        {
            // Reads the packed row results, so the column pass combines the per-row mins and
            // maxes.
            retval[i] = this.values[col + this.width * i];
        }
        if (0 < roundUp)
        {
            // copy the last value to provide saturated logic
            int last = retval[this.height - 1];
            for (i = this.height; i < retval.length; i++)
            {
                retval[i] = last;
            }
        }
        return retval;
    }
    
    protected void setColumn(int[] values, int col)
    {
        int i;
        for (i = 0; i < this.height; i++)
        {
            this.values[i * this.width + col] = values[i];
        }
    }
    
    protected void build(ByteBitmap2 bmp, int radius)
    {
        int i;
        
        // For radius 3 the direct 3x3 scan replaces the values array that the constructor
        // allocated.
        if (radius == 3)
        {
            this.values = computeMinMax(bmp);
        }
        else
        {
            // Block length giving a window of 2 * adjustedRadius - 1 pixels; radius 5 gives 3 and
            // a 5-pixel window, and radius 4 also gives 3.
            int adjustedRadius = 1 + radius / 2;
            for (i = 0; i < this.height; i++)
            {
                int[] row = extractRow(bmp, i, adjustedRadius);
                row = computeSlidingExtrema(row, adjustedRadius);
                setRow(row, i);
            }
            // Columns must follow rows, since extractColumn reads the row results from values.
            for (i = 0; i < this.width; i++)
            {
                int[] col = extractColumn(i, adjustedRadius);
                col = computeSlidingExtrema(col, adjustedRadius);
                setColumn(col, i);
            }
        }
    }
    
    protected static int[] computeMinMax(ByteBitmap2 bmp)
    {
        int[] retval = new int[bmp.data.length];
        byte[] bytes = bmp.data;
        int i = 0;
        int x;
        int y;
        for (y = 0; y < bmp.height; y++)
        {
            for (x = 0; x < bmp.width; x++)
            {
                int xMin, xMax;
                int yMin, yMax;
                xMin = -1;
                xMax = 1;
                yMin = -1;
                yMax = 1;
                
                // At the borders the window is clipped to the bitmap, so a corner pixel uses only
                // its 2x2 neighbourhood.
                if (0 == x)
                {
                    xMin = 0;
                }
                if (bmp.width - 1 == x)
                {
                    xMax = 0;
                }
                if (0 == y)
                {
                    yMin = 0;
                }
                if (bmp.height - 1 == y)
                {
                    yMax = 0;
                }
                
                
                int min = bytes[y * bmp.width + x] & 0xff;
                int max = min;
                
                int dy, dx;
                for (dy = yMin; dy <= yMax; dy++)
                {
                    int basepos = (y + dy) * bmp.width + x;
                    for (dx = xMin; dx <= xMax; dx++)
                    {
                        int value = bytes[dx + basepos] & 0xff;
                        if (value < min)
                        {
                            min = value;
                        }
                        if (max < value)
                        {
                            max = value;
                        }
                    }
                }
                
                // Packs the result as max << 8 plus min, the same layout the sliding path
                // produces.
                retval[i] = (max << 8) + min;
                i++;
            }
        }
        return retval;
    }
    
    /**
     * Construct a sliding min max filter with the given bitmap as a source
     * 
     * @param bmp Input bitmap to build the sliding min max from
     * @param radius Size of the filter; 3 computes the 3x3 neighbourhood directly
     */
    public SlidingMinMax(ByteBitmap2 bmp, int radius)
    {
        this.width = bmp.width;
        this.height = bmp.height;
        this.values = new int[this.width * this.height];
        
        this.build(bmp, radius);
    }
}
