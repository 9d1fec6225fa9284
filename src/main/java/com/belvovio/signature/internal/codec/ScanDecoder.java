package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;

/**
 * The default frame decoding interface.
 *
 */

public interface ScanDecoder {
    /**
     * Decodes the data scan.
     *
     * @param componentInfirstItem the component info, first item.
     * @param compData the compressed data.
     * @param startPoint start point of the decoder.
     * @param decoderWindowSize Size of the decoder window.
     */
    void decode(ColorModel3 componentInfirstItem, int[] compData, Point2 startPoint,
                    Point2 decoderWindowSize);
}
