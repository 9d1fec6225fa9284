/*
 * Wraps a finder pattern's width array, kept by reference, and copies it in order into an IntList
 * for output.
 */
package com.belvovio.signature.internal.c.a.b.internal.databar;

import com.belvovio.signature.internal.barcode.internal.collections.IntList;

public class ElementWidths {
    public int[]  widths;

    public ElementWidths(int[] widths) {
        this.widths = widths;
    }

    public IntList toList() {
        IntList result = new IntList();
        for(int i : widths) {
            result.add(i);
        }
        return result;
    }
}
