/*
 * Decodes MSI symbols by handing the values and options to the inherited decodeWithChecksum with a
 * false flag; the decodeType argument is not used, and createCopy returns a fresh instance.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class MsiRecognizer extends ChecksumDecoderBase {
    @Override
    public SymbolDecoder createCopy() {
        return new MsiRecognizer();
    }

    @Override
    public SymbolDecoder.DecodeResult decode(Integer[] values, BaseDecodeType decodeType, DetectionOptions options) {
        return decodeWithChecksum(values, options, DecodeType.MSI, false);
    }
}
