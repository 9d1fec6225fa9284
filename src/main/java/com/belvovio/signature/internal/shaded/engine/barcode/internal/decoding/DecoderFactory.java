/*
 * Contract for building a decoder object from a photoshopCompression value; DecoderRegistry picks
 * which factory is used.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;

/**
 * Basic decoder creation interface.
 */
public interface DecoderFactory
{
    TiffDataType2 getDecoder(int photoshopCompression);
}
