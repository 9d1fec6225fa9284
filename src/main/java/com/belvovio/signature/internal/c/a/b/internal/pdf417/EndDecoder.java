/*
 * Ends the current mode by returning -1 without reading codewords or changing the index, count or
 * output.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

class EndDecoder
    implements ModeDecoder
{
    @Override
    public int decode(int[] codewords, int[] index, int[] remainingDataCodewords, IntList[] bytes, int code)
    {
        return -1;
    }
}
