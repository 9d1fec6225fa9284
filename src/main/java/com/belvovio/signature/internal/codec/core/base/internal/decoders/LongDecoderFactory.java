/*
 * Creates a new TiffLongType from n whenever getDecoder is called; the factory itself has no
 * fields or state.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class LongDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.codec.core.base.internal.datatypes.TiffLongType(n);
    }
}
