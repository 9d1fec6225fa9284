/*
 * Encodes an 8- or 9-digit number as Code 32 by converting it to six base-32 characters and
 * handing those to the inherited Code 39 encoding. validateInput rejects a bad length, non-digits
 * or a wrong ninth check digit. An 8-digit input gets its check digit computed and appended first.
 * The displayed data is then rebuilt as "A", the first eight digits and the check digit.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// Code 32 encoder built on the Code 39 implementation

public class Code32Symbology extends Code39Encoder {
    
    public Code32Symbology(BaseBarcodeOptions settings) {
        super(settings);
    }

    
    @Override
    public String encode(String codeText) {
        validateInput(codeText);
        String barcodeText = codeText;
        if (barcodeText.length() == 8) {
            // calculate checkdigit
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksumer = factory.createEncoder(getSettings().getEncodeType(), barcodeText);
            if (checksumer != null) {
                String code_checksum = checksumer.computeChecksum();
                if (code_checksum != null) {
                    setChecksumText(code_checksum);
                    barcodeText = StringHelper.concat(barcodeText, code_checksum);
                }
            }
        } else {
            // Nine-digit input was already verified by validateInput, so its last digit is taken
            // as the check text.
            setChecksumText(CharUtil.charToString(barcodeText.charAt(8)));
        }

        // Split the number into six base-32 digits, highest digit at index 5
        int number = Int32.parse(barcodeText);
        // Nine decimal digits stay below 32^6, so six base-32 digits always hold the number and
        // parsing stays within int range.
        int divisor = 33554432; // 32^5
        int[] digits = new int[6];
        for (int ai = 5; ai >= 0; ai--) {
            digits[ai] = number / divisor;
            number %= divisor;
            divisor /= 32;
        }

        // Thirty-two symbols, one for each base-32 digit value 0–31.
        final String mapping = "0123456789BCDFGHJKLMNPQRSTUVWXYZ";
        String strBase32 = "";
        // Reads from index 5 down, so the highest digit comes first. The number 100 leaves
        // digits[1] = 3 and digits[0] = 4, giving "000034".
        for (int i = 5; 0 <= i; i--) {
            strBase32 = StringHelper.concat(strBase32, TypeHelper.fromChar(mapping.charAt(digits[i])));
        }

        barcodeText = super.encode(strBase32);
        // Stored after the inherited encode call, so this is the encoded data left in place once
        // encode returns.
        setEncodedData(StringHelper.concatObjects(new Object[]{"A", StringHelper.substring(codeText, 0, 8), TypeHelper.fromChar(getChecksumText().charAt(0))}));
        return barcodeText;
    }

    private void validateInput(String codeText) {
        if (codeText.length() != 8 && codeText.length() != 9)
            throw new BarCodeException("Incorrect codetext for Code32 symbology. Input string must consist of 8 or 9 (with checksum) digits.");
        if (!RangeUtils.isDigits(codeText))
            throw new BarCodeException("Incorrect codetext for Code32 symbology. Input string must consist of 8 or 9 (with checksum) digits.");
        if (codeText.length() == 9) {
            ChecksumFactory factory = new ChecksumFactory();
            // Always uses the CODE_32 checksum over the first eight digits, whatever encode type
            // the settings hold.
            Checksum checksumer = factory.createEncoder(EncodeTypes.CODE_32, StringHelper.substring(codeText, 0, 8));
            if (checksumer.computeChecksum().charAt(0) != codeText.charAt(8))
                throw new BarCodeException(StringHelper.concatObjects(new Object[]{"Incorrect check digit for Code32. Correct check digit is ", TypeHelper.fromChar(checksumer.computeChecksum().charAt(0)), "."}));
        }
    }
}
