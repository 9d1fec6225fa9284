/*
 * Decoding-mode contract; single-element array arguments let each implementation advance the
 * caller's index, count and output.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

public interface ModeDecoder
{
    int decode(int[] codewords, int[] index, int[] remainingDataCodewords, IntList[] bytes, int code);
}
