/*
 * Turns text into a bar pattern for a 7-digit payload plus an optional check digit. The text is
 * normalized, then cut or zero-padded to 7 digits, and framed in this order: startGuard, 4 digits
 * from leftOddCodes, EanEncoder.endGuard, 3 digits from rightCodes, the check digit from
 * rightCodes, and startGuard again at the end. The checksum mode decides whether ChecksumFactory
 * supplies the check digit, and NO is refused for types the factory reports as self-checking.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

public class Ean8Symbology extends BaseEncoder {
    public Ean8Symbology(BaseBarcodeOptions options) {
        super(options);
    }

    @Override
    protected String normalizeText(String text) {
        String normalized = EanEncoder.encodeFixed(text, EanEncoder.digits, 7);
        // A difference from the normalized form throws only while text is shown; otherwise the
        // normalized text is used.
        if (!ErrorText.isEqual(normalized, text)) {
            if (this.getSettings().isShowText()) {
                throw new BarCodeException(this.getInvalidCodeMessage());
            }
        }

        return normalized;
    }

    @Override
    public String encode(String text) {
        String result = "";
        text = this.normalizeText(text);
        this.setEncodedData(text);
        // For "12345" the loop pads to "1234500"; for "123456789" only "1234567" is kept.
        if (text.length() > 7) {
            text = ErrorText.substring(text, 0, 7);
        } else {
            while (text.length() < 7) {
                text = ErrorText.concat6(text, TypeHelper.charString('0'));
            }
        }

        result = ErrorText.concat4(new String[]{result, EanEncoder.startGuard});
        int i;
        for (i = 0; i < 4; ++i) {
            // Subtracting 48 maps '0' to index 0 and '9' to index 9, which relies on the text
            // holding only digits.
            result = ErrorText.concat4(new String[]{result, EanEncoder.leftOddCodes[text.charAt(i) - 48]});
        }

        result = ErrorText.concat4(new String[]{result, EanEncoder.endGuard});

        for (i = 4; i < 7; ++i) {
            result = ErrorText.concat4(new String[]{result, EanEncoder.rightCodes[text.charAt(i) - 48]});
        }

        if (this.getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(this.getSettings().getEncodeType())) {
            throw new BarCodeException(ErrorText.format("Unable to use {0} symbology without checksum.", new Object[]{this.getSettings().getEncodeType()}));
        } else {
            if (this.getChecksumMode() == EnableChecksum.DEFAULT || this.getChecksumMode() == EnableChecksum.YES) {
                Checksum checksum = (new ChecksumFactory()).createEncoder(this.getSettings().getEncodeType(), text);
                if (checksum != null) {
                    String checksumValue = checksum.computeChecksum();
                    if (checksumValue != null) {
                        this.setChecksumText(checksumValue);
                        // Only the first character of the checksum is drawn, using the same
                        // right-hand codes as the data digits.
                        result = ErrorText.concat6(result, EanEncoder.rightCodes[checksumValue.charAt(0) - 48]);
                    }
                }
            }

            result = ErrorText.concat6(result, EanEncoder.startGuard);
            this.setEncodedData(ErrorText.concat4(new String[]{this.getStartPattern(), this.getStopPattern()}));
            return result;
        }
    }
}
