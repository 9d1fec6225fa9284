package com.belvovio.signature.internal.barcode.decoders;

/**
 * Helper to calculate weight for checking symbols and column weights in codes patterns.
 */
class vvq
{
    /**
     * Calculate the weighted sum of the symbols for one row of the weight table.
     *
     * @param symbols The data symbols
     * @param weights Table of weights, one row per index
     * @param index The one-based index of the row
     * @return Value for range check
     */
    public static int a(Byte[] symbols, com.belvovio.signature.internal.c.a.b.internal.bbq.oo weights, int index)
    {
        // Row in table of weights
        int row = index - 1;
        // Valid row?
        if (row < 0 || weights.c() <= row)
        {
            // index is one-based: index 1 reads row 0, and index 0 or anything above the row count
            // ends here.
            throw new com.belvovio.signature.internal.c.a.b.internal.hhr.rr("CalculateSymbolChecksumWeight incorrect index");

        }
        // Valid data symbols?
        if (weights.b() != symbols.length)
        {
            // Every row must hold exactly one weight per symbol.
            throw new com.belvovio.signature.internal.c.a.b.internal.hhr.rr("CalculateSymbolChecksumWeight incorrect data width");

        }
        int value = 0;
        // Source array of weights
        int[] source = weights.a();
        int width = weights.b();
        int offset = row * width;
        // For each data symbol add to score
        for (int k = 0; k < symbols.length; ++k)
        {
            // & 0xff reads each byte as 0 to 255, so a stored -56 counts as 200. For example,
            // symbols 2 and 3 with row weights 5 and 7 give 2*5 + 3*7 = 31.
            value = value + (symbols[k].byteValue() & 0xff) * source[offset + k];
        }
        return value;
    }

    /**
     * Count the possible patterns that precede the given element widths.
     *
     * @param weights Element widths
     * @param value Upper limit for a single element
     * @param less When true, skip the adjustment made while the row mask is cleared
     * @return Number of possible symbols
     */
    public static int a(int[] weights, int value, boolean less)
    {
        int rowMask;
        int result = 0;
        int total = 0;
        int count;
        // Sum of all widths
        for (int k = 0; k < weights.length; ++k)
        {
            total += k < weights.length ? weights[k] : 0;
        }
        // For each possible position of the column check all possible combinations
        // for data widths.
        rowMask = 0;
        // The last element is never iterated. Its width is whatever remains of total.
        for (int k = 0; k < weights.length - 1; ++k)
        {
            rowMask = rowMask | (1 << k);
            // For each possible segment number
            int v = 1;
            while (v < weights[k])
            {
                // This counts the ways to split the remaining width among the remaining elements,
                // each at least one wide: C(total - v - 1, weights.length - k - 2).
                count = a(total - v - 1, weights.length - k - 2);
                // Get adjustment for special case where column could be skipped
                if (!less && 0 == rowMask && total - v - (weights.length - k - 1) >= weights.length - k - 1)
                {
                    // Bit k is set at v = 1 and cleared after that pass. So this adjustment never
                    // applies on an element's first pass, and applies only if every earlier
                    // element's loop also ran.
                    count = count - a(total - v - (weights.length - k), weights.length - k - 2);
                }
                if (weights.length - k - 1 > 1)
                {
                    // Adjust for all possible windows
                    int sum = 0;
                    for (int adjust = total - v - (weights.length - k - 2); adjust > value; --adjust)
                    {
                        sum += a(total - v - adjust - 1, weights.length - k - 3);
                    }
                    count = count - sum * (weights.length - k - 1);
                }
                else
                {
                    if (total - v > value)
                    {
                        --count;
                    }
                }
                result += count;
                ++v;
                rowMask = rowMask & ~(1 << k);
            }
            // v has reached weights[k], or stays 1 for a width of 0 or 1, and that amount leaves
            // the remaining total.
            total -= v;
        }
        return result;
    }


    /**
     * Binomial coefficient of n over k.
     */
    protected static int a(int n, int k)
    {
        // The smaller of k and n - k limits the divisors. Dividing inside the loop is exact,
        // because the product of i consecutive integers is divisible by i!. Example: a(5, 2)
        // computes 5, then 5*4/2 = 10.
        int low, high;
        if (n - k > k)
        {
            low = k;
            high = n - k;
        }
        else
        {
            low = n - k;
            high = k;
        }
        int product = 1;
        int factor = n;
        int divisor = 1;
        while (factor > high)
        {
            product *= factor;
            if (divisor <= low)
            {
                product = product / divisor;
                ++divisor;
            }
            --factor;
        }
        while (divisor <= low)
        {
            product = product / divisor;
            ++divisor;
        }
        return product;
    }
}
