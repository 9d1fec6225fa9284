/*
 * Turns a string of digits into a bit-pattern string. Non-digits are stripped, or rejected when
 * text display is on, and an optional check value is appended. Each digit is then replaced by its
 * twelve-character pattern between a fixed start and stop sequence. normalizeText runs first
 * inside encode, so the encoded data recorded on the base class is the digit-only input without
 * the check value.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class BitPatternCode extends BaseEncoder {
    /**
     * Indexed by digit value: entry 0 serves '0' and entry 9 serves '9'. Every entry is twelve
     * characters long.
     */
    private static final String[] PATTERNS = new String[]{
            "100100100100",
            "100100100110",
            "100100110100",
            "100100110110",
            "100110100100",
            "100110100110",
            "100110110100",
            "100110110110",
            "110100100100",
            "110100100110"
    };

    public static final String START_CODE = "110";

    public static final String STOP_CODE = "1001";

    
    public BitPatternCode(BaseBarcodeOptions settings) {
        super(settings);
    }

    /// <summary>
    /// Removes all characters that are not digits.
    /// </summary>
    /// <param name="codeText">The code text.</param>
    @Override
    protected String normalizeText(String codeText) {
        // Remove all wrong symbols from linear code
        String normalizedCodeText = EanEncoder.keepChars(codeText, EanEncoder.digits);
        // Rejects only when text is shown; otherwise input like "12a3" is quietly encoded as
        // "123".
        if (!StringHelper.isEqual(normalizedCodeText, codeText) && getSettings().isShowText())
            throw new BarCodeException(getInvalidCodeMessage());
        return normalizedCodeText;
    }

    
    @Override
    public String encode(String codeText) {
        // Remove wrong symbols
        String linearCodeText = normalizeText(codeText);

        setEncodedData(linearCodeText);

        String barcodeText = START_CODE;


        // Only YES adds a check value; DEFAULT adds none here.
        if (getChecksumMode() == EnableChecksum.YES) {
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksumer = factory.createEncoder(getSettings().getEncodeType(), linearCodeText);
            if (checksumer != null) {
                String code_checksum = checksumer.computeChecksum();
                if (code_checksum != null) {
                    setChecksumText(code_checksum);
                    linearCodeText = StringHelper.concat(linearCodeText, code_checksum);
                }
            }
        }

        // Each character, including any appended check value, must be '0'–'9', because its code
        // minus 48 indexes PATTERNS. For example "12" yields 3 + 2×12 + 4 = 31 characters, and
        // empty input yields just the start and stop codes.
        for (int ai = 0; ai < linearCodeText.length(); ai++) {
            barcodeText = StringHelper.concat(barcodeText, PATTERNS[linearCodeText.charAt(ai) - 48]);
        }

        return StringHelper.concatAll(new String[]{barcodeText, STOP_CODE});
    }
}
