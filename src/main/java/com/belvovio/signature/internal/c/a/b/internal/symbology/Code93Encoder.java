/*
 * Turns a text into a Code 93 pattern string made of '1' and '0' characters. encode maps each
 * normalized character, by its position in ALPHABET, to a nine-character entry of PATTERNS. It
 * puts the entry at index 47 at both ends of the result. Unless checksums are turned off, it
 * inserts the check characters from the checksum factory before the closing entry. The encoder
 * settings, the checksum mode and normalizeText all come from the Code39Encoder base.
 */
package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class Code93Encoder extends Code39Encoder {

    /**
     * Each character's position in this string is its index into PATTERNS. The string has 47
     * characters covering indices 0 to 46, so index 47 is reached only through the asterisk
     * constant in encode.
     */
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%@#^&";
    private static final String[] PATTERNS = new String[]{
            "100010100", "101001000", "101000100", "101000010", "100101000", "100100100", "100100010", "101010000",
            "100010010", "100001010", "110101000", "110100100", "110100010", "110010100", "110010010", "110001010",
            "101101000", "101100100", "101100010", "100110100", "100011010", "101011000", "101001100", "101000110",
            "100101100", "100010110", "110110100", "110110010", "110101100", "110100110", "110010110", "110011010",
            "101101100", "101100110", "100110110", "100111010", "100101110", "111010100", "111010010", "111001010",
            "101101110", "101110110", "110101110", "100100110", "111011010", "111010110", "100110010", "101011110"
    };

    /**
     * Three-character check-symbol keys. Their order, 0 to 3, selects PATTERNS entries 43 to 46 in
     * encode, which are the same entries used by the ALPHABET characters '@', '#', '^' and '&'.
     */
    private static final MetadataKeyTable SPECIAL_CHARS = new MetadataKeyTable(
            "($)",
            "(%)",
            "(/)",
            "(+)"
    );

    public Code93Encoder(BaseBarcodeOptions baseBarcodeOptions) {
        super(baseBarcodeOptions);
    }

    @Override
    public String encode(String data) {
        setEncodedData(data);
        // Index of the last PATTERNS entry, written at both ends of the symbol.
        final int asterisk = 47;
        // Collects only the characters that were actually encoded, so the checksum covers exactly
        // what appears between the two end patterns.
        String checkString = "";
        String resultPattern = PATTERNS[asterisk];

        String normalizedText = normalizeText(data);
        for (int i = 0; i < normalizedText.length(); i++) {
            char c = normalizedText.charAt(i);
            // Characters above 0x7F are dropped from both the pattern and the checksum input. For
            // example, "A" adds PATTERNS[10], because 'A' is at position 10 of ALPHABET.
            if (c <= '\u007F') {
                checkString += TypeHelper.charToString((c));
                resultPattern += PATTERNS[StringHelper.indexOf(ALPHABET, c)];
            }
        }

        // For a self-checking encode type, an explicit NO is rejected before any checksum work is
        // done.
        if (getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(getSettings().getEncodeType()))
            throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{getSettings().getEncodeType()}));

        if (getChecksumMode() == EnableChecksum.DEFAULT
                ||
                getChecksumMode() == EnableChecksum.YES) {
            // The checksum is always computed as CODE_93_STANDARD, whatever encode type the
            // settings hold.
            Checksum checksum = new ChecksumFactory().createEncoder(EncodeTypes.CODE_93_STANDARD, checkString);
            if (checksum != null) {
                String checksumText = checksum.computeChecksum();
                if (checksumText != null) {
                    // Stored before the loop below, because the loop consumes the local copy one
                    // symbol at a time until it is empty.
                    setChecksumText(checksumText);

                    while (checksumText.length() > 0) {
                        // A plain character uses up one character of checksumText, and a key
                        // starting with '(' uses up three.
                        if (checksumText.charAt(0) != '(') {
                            resultPattern += PATTERNS[StringHelper.indexOf(ALPHABET, checksumText.charAt(0))];
                            checksumText = StringHelper.remove(checksumText, 0, 1);
                        } else {
                            String key = StringHelper.substring(checksumText, 0, 3);
                            // indexOfKey returns 0 for "($)", 1 for "(%)", 2 for "(/)" and 3 for
                            // "(+)". With 48 patterns, case 0 picks entry 43 and case 3 picks
                            // entry 46.
                            int keyIndex = SPECIAL_CHARS.indexOfKey(key);

                            switch (keyIndex) {
                                case 0:
                                    resultPattern += PATTERNS[PATTERNS.length - 5];
                                    break;
                                case 1:
                                    resultPattern += PATTERNS[PATTERNS.length - 4];
                                    break;
                                case 2:
                                    resultPattern += PATTERNS[PATTERNS.length - 3];
                                    break;
                                case 3:
                                    resultPattern += PATTERNS[PATTERNS.length - 2];
                                    break;
                                // Any other three-character group that starts with '(' stops
                                // encoding with an exception.
                                default:
                                    throw new BarCodeException("Unexpected Code93 symbol.");
                            }

                            checksumText = StringHelper.remove(checksumText, 0, 3);
                        }
                    }
                }
            }
        }

        // The closing entry is followed by a single extra '1' that the opening side does not have.
        return resultPattern + PATTERNS[asterisk] + TypeHelper.charToString(('1'));
    }
}
