/*
 * Median filter options holding one size value, set by the only constructor and changeable later.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions;

// Median filter options.
public class MedianFilterOptions extends FilterOptionsBase {

    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public MedianFilterOptions(int size) {
        this.size = size;
    }
}
