/*
 * Builds a UPC-A bar pattern. The input is normalised and forced to eleven digits. The first six
 * are drawn with leftOddCodes and the other five with rightCodes between guard patterns. When
 * enabled, a check digit becomes the sixth right-hand code. The displayed data is the eleven
 * digits without the check digit.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// UPC-A encoder: 11 data digits followed by an optional check digit.

public class UpcACode extends BaseEncoder {
    
    public UpcACode(BaseBarcodeOptions settings) {
        super(settings);
    }

    @Override
    protected String normalizeText(String codeText) {
        String normalizedCodeText = EanEncoder.encodeFixed(codeText, EanEncoder.digits, 11);
        // Rejects only when text is shown; otherwise the normalised value is used as is.
        if (!StringHelper.isEqual(normalizedCodeText, codeText) && getSettings().isShowText())
            throw new BarCodeException(getInvalidCodeMessage());
        return normalizedCodeText;
    }

    
    @Override
    public String encode(String codeText) {
        int codeLength = 11;
        String barcodeText = "";

        String linearCodeText = normalizeText(codeText);

        // Guarantees exactly eleven characters: longer text is cut and shorter text padded with
        // '0' on the right, so "12345" becomes "12345000000".
        if (linearCodeText.length() > codeLength)
            linearCodeText = StringHelper.substring(linearCodeText, 0, codeLength);
        else {
            while (linearCodeText.length() < codeLength) {
                linearCodeText = StringHelper.concatObjects(new Object[]{linearCodeText, TypeHelper.fromChar('0')});
            }
        }

        setEncodedData(linearCodeText);

        // Start guards
        barcodeText = StringHelper.concatAll(new String[]{barcodeText, EanEncoder.startGuard});

        for (int i = 0; i < 6; i++) {
            // Each character must be a digit, since its code minus 48 indexes the code tables.
            barcodeText = StringHelper.concatAll(new String[]{barcodeText, EanEncoder.leftOddCodes[linearCodeText.charAt(i) - 48]});
        }
        // Middle guards
        barcodeText = StringHelper.concatAll(new String[]{barcodeText, EanEncoder.endGuard});

        // Add right chars
        for (int i = 6; i < 11; i++) {
            barcodeText = StringHelper.concatAll(new String[]{barcodeText, EanEncoder.rightCodes[linearCodeText.charAt(i) - 48]});
        }

        // Turning the checksum off is refused when the factory reports UPC-A as self-checking.
        // This check runs only after the body has been built.
        if (getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(EncodeTypes.UPCA))
            throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{EncodeTypes.UPCA}));

        // Any other mode, such as NO when UPC-A is not self-checking, adds no check digit and
        // leaves five right-hand codes.
        if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES) {
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksumer = factory.createEncoder(EncodeTypes.UPCA, linearCodeText);
            if (checksumer != null) {
                String code_checksum = checksumer.computeChecksum();
                if (code_checksum != null) {
                    setChecksumText(code_checksum);
                    // The check character, like the data, must be a digit to index rightCodes.
                    barcodeText = StringHelper.concatAll(new String[]{barcodeText, EanEncoder.rightCodes[code_checksum.charAt(0) - 48]});
                }
            }
        }

        // Stop guards
        return StringHelper.concatAll(new String[]{barcodeText, EanEncoder.startGuard});
    }
}
