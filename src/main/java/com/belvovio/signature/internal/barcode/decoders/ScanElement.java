/*
 * Decode candidate that passes its pattern entry and decode type to the base and adds scan state:
 * a width map, an initially empty widths array, and start and end indices at 0.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;

class ScanElement extends DecodeCandidate
{
    public ScanElement(ScanPattern entry, SingleDecodeType decodeType)
    {
        super(entry, decodeType);
    }

    public Dictionary2<Integer, Integer> widthMap = new Dictionary2<Integer, Integer>();
    public int[] widths = new int[0];
    public int startIndex = 0;
    public int endIndex = 0;
}
