/*
 * Holds a dash pattern of integer lengths whose first two entries are the on and off lengths, and
 * converts it into an array object for a document, compressing the simplest cases.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

final public class Dash {
    /**
     * The instance initializer gives every Dash a two-element array, which the array constructor
     * then replaces.
     */
    private int[] pattern;{ pattern = new int[2];}

    com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList toArray(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument pdfDocument) {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList array = new com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor(pdfDocument);
        // An on and off of zero yields an empty array, meaning no dashing, even when more entries
        // follow.
        if (pattern[0] == 0 && pattern[1] == 0) {
            return array;
        }

        // Equal on/off lengths are written as a single value
        if (pattern[0] == pattern[1] && pattern.length == 2) {
            array.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(pattern[0]));
            return array;
        }

        for (int item : pattern) {
            array.add(new com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger(item));
        }
        return array;
    }

    public final int getOn() {
        return pattern[0];
    }

    public final void setOn(int value) {
        pattern[0] = value;
    }

    public final int getOff() {
        return pattern[1];
    }

    public final void setOff(int value) {
        pattern[1] = value;
    }

    /**
     * The internal array itself is returned, so writes through it change this dash.
     */
    public final int[] getPattern(){
        return pattern;
    }

    public Dash(int on, int off) {
        pattern[0] = on;
        pattern[1] = off;
    }

    public Dash(int[] pattern) {
        // The given array is kept as is, without copying, and it must hold at least two entries
        // for getOn and getOff to work.
        if (pattern != null && pattern.length >= 2) this.pattern = pattern;
        else throw new PdfException("Parameter is null or has less than two elements in the array.");
    }
}
