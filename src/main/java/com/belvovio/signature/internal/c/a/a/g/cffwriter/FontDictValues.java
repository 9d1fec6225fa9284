/*
 * Holds six integer offsets that CffDictParser adds, one per rewritten operator, to operands it
 * re-emits in write mode.
 */
package com.belvovio.signature.internal.c.a.a.g.cffwriter;

public class FontDictValues {
    public int hintCount;
    public int subrCount;
    public int defaultWidth;
    public int nominalWidth;
    public int blueScale;
    public int stemSnap;
}
