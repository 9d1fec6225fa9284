/*
 * Produces a new TiffShortType from the int argument on every getDecoder call; nothing is cached
 * or shared between calls.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class ShortDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.codec.core.base.internal.datatypes.TiffShortType(n);
    }
}
