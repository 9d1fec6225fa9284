package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;

/**
 * Represents the contract for data readers which accept a function mask controlling which
 * data may be accepted or rejected from the image data source.
 *
 */
public interface MaskReader {
    /**
     * Reads the specified scan line.
     * @param componentInfirstItem Information about component.
     * @param dataBuffer Data buffer to read data to.
     * @param startPoint The start point of scan line to start reading data from.
     * @param decoderWindowSize Size of the decoder window.
     */
    void read(ColorModel3 componentInfirstItem, byte[] dataBuffer, Point2 startPoint, Point2 decoderWindowSize);
}
