/*
 * Decodes ISMN barcodes by reusing EAN-13 decoding. The widths become 12 symbols, rendered as
 * 13-digit text that must begin with 979, and the checksum is checked when validation is enabled.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class IsmnDecoder extends Ean13Decoder {

    @Override
    public Decoder create() {
        return new IsmnDecoder();
    }

    @Override
    public Decoder.DecodeResult decode(Integer[] widths, BaseDecodeType allowedTypes, DecodeContext context) {
        Integer[] symbols = toSymbols(widths);
        // Any other symbol count rejects the candidate by returning null rather than throwing.
        if (symbols.length != 12) {
            return null;
        }

        Decoder.DecodeResult result = new Decoder.DecodeResult(DecodeType.ISMN, symbols);
        String converted = buildEan13Text(symbols);
        if (StringHelper.isNullOrEmpty(converted)) {
            return null;
        }

        if (converted.length() != 13) {
            return null;
        }

        if (!StringHelper.startsWith(converted, "979")) {
            return null;
        }

        // The checksum is verified only when validation is not OFF. A failed check returns null; a
        // pass replaces the text with the checksum result's text and sets the level to 2.
        if (ChecksumValidation.OFF != context.checksumValidation) {
            Decoder.ChecksumResult checksum = verifyChecksum(converted, DecodeType.ISMN, 1);

            if (null == checksum) {
                return null;
            }

            result.checksum = checksum.value;
            converted = checksum.text;
            result.checksumLevel = 2;
        }

        result.text = converted;

        return result;
    }
}
