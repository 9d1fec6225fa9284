/*
 * Each call builds and returns a new AsciiStringValue from the given int, fulfilling
 * DecoderFactory for that data type.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

public class AsciiDecoderFactory implements com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory {
    public com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType getDecoder(final int n) {
        return new com.belvovio.signature.internal.tiff.datatypes.AsciiStringValue(n);
    }
}
