/*
 * Sums glue widths per order in four slots. highestOrder returns the largest order whose sum is
 * non-zero, or 0 when every sum is zero; an order above 3 indexes past the array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class StretchTally {
    private final int[] counts = new int[]{0, 0, 0, 0};

    void add(GlueValue glue) {
        if (glue != null)
            counts[glue.order] += glue.width;
    }

    int highestOrder() {
        for (int i = counts.length - 1; i >= 0; i--) {
            if (counts[i] != 0) return i;
        }
        return 0;
    }

    int getCount(int order) {
        return counts[order];
    }
}
