/*
 * Encodes digit-only text as a sequence of patterns between fixed start and stop bit strings.
 * Non-digits are stripped during normalization. A checksum may be appended, depending on the
 * checksum mode and the encode type. Each resulting character is then looked up in digitPatterns
 * and expanded by EanEncoder.encodeWideNarrow.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

public class IataTwoOfFiveSymbology extends BaseEncoder {
    /**
     * Indexed by digit value; each entry has ten letters, two of them 'w' and eight 'n'.
     */
    public static String[] digitPatterns = new String[]{"nnnnwnwnnn", "wnnnnnnnwn", "nnwnnnnnwn", "wnwnnnnnnn", "nnnnwnnnwn", "wnnnwnnnnn", "nnwnwnnnnn", "nnnnnnwnwn", "wnnnnnwnnn", "nnwnnnwnnn"};

    public IataTwoOfFiveSymbology(BaseBarcodeOptions options) {
        super(options);
    }

    @Override
    protected String normalizeText(String text) {
        String normalized = EanEncoder.keepChars(text, EanEncoder.digits);
        if (!ErrorText.isEqual(normalized, text)) {
            if (this.getSettings().isShowText()) {
                throw new BarCodeException(this.getInvalidCodeMessage());
            }
        }

        return normalized;
    }

    @Override
    public String encode(String text) {
        String normalized = this.normalizeText(text);
        // Encoded data is recorded before any checksum is added, so it holds only the normalized
        // digits.
        this.setEncodedData(normalized);
        String encodedData = this.getStartSequence();
        boolean isIata2Of5 = this.getSettings().getEncodeType().equals(EncodeTypes.IATA_2_OF_5);
        // The refusal applies only to IATA_2_OF_5, and only when the factory reports that type as
        // self-checking.
        if (this.getChecksumMode() == EnableChecksum.NO && isIata2Of5 && ChecksumFactory.isSelfChecking(this.getSettings().getEncodeType())) {
            throw new BarCodeException(ErrorText.format("Unable to use {0} symbology without checksum.", new Object[]{this.getSettings().getEncodeType()}));
        } else {
            // YES adds a checksum for any type, DEFAULT adds one only for IATA_2_OF_5, and NO
            // never adds one.
            if (this.getChecksumMode() == EnableChecksum.YES || isIata2Of5 && this.getChecksumMode() == EnableChecksum.DEFAULT) {
                Checksum checksum = (new ChecksumFactory()).createEncoder(this.getSettings().getEncodeType(), normalized);
                if (checksum != null) {
                    String checksumValue = checksum.computeChecksum();
                    if (checksumValue != null) {
                        this.setChecksumText(checksumValue);
                        normalized = ErrorText.concat6(normalized, checksumValue);
                    }
                }
            }

            for (int i = 0; i < normalized.length(); ++i) {
                // Every character, checksum included, is indexed with charAt(i) - 48, so all of
                // them must be digits.
                encodedData = ErrorText.concat4(new String[]{encodedData, EanEncoder.encodeWideNarrow(digitPatterns[normalized.charAt(i) - 48])});
            }

            encodedData = ErrorText.concat4(new String[]{encodedData, this.getStopSequence()});
            return encodedData;
        }
    }

    /**
     * Emitted before the first digit pattern; getStopSequence supplies the matching bits after the
     * last one.
     */
    public String getStartSequence() {
        return "11011010";
    }

    public String getStopSequence() {
        return "11010110";
    }
}
