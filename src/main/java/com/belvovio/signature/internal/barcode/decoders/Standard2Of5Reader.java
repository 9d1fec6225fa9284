/*
 * Decodes a symbol sequence through the checksum base as STANDARD_2_OF_5, passing false as the
 * final flag; create returns a new instance.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Standard2Of5Reader extends ChecksumDecoderBase {
    @Override
    public Decoder create() {
        return new Standard2Of5Reader();
    }

    @Override
    public DecodeResult readSymbol(Integer[] symbols, BaseDecodeType decodeType, DecodeContext context) {
        return this.decodeWithChecksum(symbols, context, DecodeType.STANDARD_2_OF_5, false);
    }
}
