/*
 * Answers each getDecoder call with a newly constructed TiffDoubleType built from n; the factory
 * itself holds no state.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class DoubleDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.tiff.datatypes.TiffDoubleType(n);
    }
}
