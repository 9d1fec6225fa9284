/*
 * Each getDecoder call constructs and returns a new SRationalArrayValue from n; the factory holds
 * no fields.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class SRationalDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.tiff.datatypes.SRationalArrayValue(n);
    }
}
