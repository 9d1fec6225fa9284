/*
 * Decodes a VIN from Code 39 symbols. It takes the characters after the first symbol and trims an
 * 18-character value that starts with 'I' to 17 characters. It then requires exactly 17 characters
 * with no I, O or Q. Unless checksum validation is OFF, it compares the ninth character with a
 * check digit computed by the VIN checksum from ChecksumFactory. Every failed step returns null
 * rather than a partial result.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class VinDecoder extends Code39StandardReader {
    /**
     * Each call returns a new VinDecoder.
     */
    @Override
    public Decoder createDecoder() {
        return new VinDecoder();
    }
    @Override
    public Decoder.DecodeResult decode(Integer[] symbols, BaseDecodeType format, DetectionOptions options) {
        Decoder.DecodeResult result = new Decoder.DecodeResult(DecodeType.VIN, symbols);
        String chars = IntegerArrayUtils.rangeToString(symbols, 1, symbols.length - 2);
        // An empty or null character range means no VIN, so null is returned.
        if (StringHelper.isNullOrEmpty(chars)) {
            return null;
        }
        // drop the leading 'I' of an 18-character value
        if (chars.length() == 18 && chars.charAt(0) == 'I') {
            // E.g. an 18-character value "I" followed by 17 characters keeps only those 17; any
            // other 18-character value fails the length test below.
            chars = StringHelper.remove(chars, 0, 1);
        }
        if (chars.length() != 17) {
            return null;
        }
        //I,O,Q are not allowed
        if (StringHelper.indexOf(chars, 'I') > -1 || StringHelper.indexOf(chars, 'O') > -1 || StringHelper.indexOf(chars, 'Q') > -1) {
            // This runs after the trim, so an 'I' left anywhere in the 17 characters still rejects
            // the value.
            return null;
        }
        //Check digit validation
        if (ChecksumValidation.OFF != options.checksumValidation) {
            // A null result means the check digit did not match or could not be computed, and the
            // whole decode fails.
            Decoder.ChecksumResult checksumResult = verifyCheckDigit(chars);
            if (null == checksumResult) {
                return null;
            }
            result.checksum = checksumResult.checksum;
            result.checksumState = 3;
            // The text is replaced by the string returned from the checksum step, which
            // verifyCheckDigit sets to the input it was given.
            chars = checksumResult.text;
        }
        result.text = chars;
        return result;
    }

    protected Decoder.ChecksumResult verifyCheckDigit(String text) {
        Decoder.ChecksumResult result = new Decoder.ChecksumResult();
        String input = text;
        // Index 8 is the ninth character, the VIN check-digit position.
        String check = CharUtil.charToString(input.charAt(8));
        String actual = null;
        String current = input;
        {
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksum = factory.create(DecodeType.VIN, current);
            // If the factory returns no checksum, or compute returns null, actual stays null and
            // the check below fails.
            if (null != checksum) {
                String code = checksum.compute();
                actual = null != code ? code : actual;
            }
        }
        // The computed check digit must equal the ninth character exactly; otherwise null is
        // returned.
        if (null != actual && StringHelper.areEqual(actual, check)) {
            result.checksum = actual;
            result.text = current;
        } else {
            return null;
        }
        return result;
    }
}
