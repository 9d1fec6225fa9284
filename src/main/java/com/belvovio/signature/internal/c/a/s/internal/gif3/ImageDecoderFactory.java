/*
 * Declares a decoder factory: check whether a sub-stream can be decoded, then build a GifBlock
 * from a pixel-data stream and background palette.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;

public interface ImageDecoderFactory
{

    boolean canDecode(SubStream subStream);

    GifBlock createBlock(SubStream imageRowPixelDataStream,
                         IndexMap backgroundPalette);
}
