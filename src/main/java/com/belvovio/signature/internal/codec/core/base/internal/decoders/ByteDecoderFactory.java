/*
 * Fulfils DecoderFactory by creating a fresh TiffByteType from the int argument on every call,
 * with no state kept.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class ByteDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.codec.core.base.internal.datatypes.TiffByteType(n);
    }
}
