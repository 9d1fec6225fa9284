package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Represents the interface for decoding strips that has separate strip and frame decoding
 * routines.
 *
 */

public interface FrameDecoder extends ScanSource {

    /**
     * Decodes the entire frame and calls decoder.decode(_, _, _, _) for each decoded fragment of
     * the image data.
     *
     *
     * @param componentInfirstItem Information about component.
     * @param decoder The frame decoder implementation.
     */
    void decodeFrame(ColorModel3 componentInfirstItem, ScanDecoder decoder);
}
