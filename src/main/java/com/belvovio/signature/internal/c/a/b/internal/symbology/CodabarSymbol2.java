/*
 * Turns text into a Codabar pattern string. encode normalizes the text, records it as the encoded
 * data, wraps it in the configured start and stop characters, optionally puts a checksum before
 * the stop character, and then replaces each character with the PATTERNS entry that charToIndex
 * picks. Start, stop and the checksum mode come from the options.
 */
package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.CodabarChecksumMode;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.CodabarChecksum;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.barcode.symbology.BaseEncoder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.CodabarOptions;

public class CodabarSymbol2 extends BaseEncoder {

    /**
     * Indexed by charToIndex: 0 to 9 are the digits, 10 to 15 the punctuation in ALPHABET order,
     * and 16 to 19 the letters A to D.
     */
    private static final String[] PATTERNS = new String[]{
            "101010020", "101020010", "101001020", "200101010",
            "102010010", "201010010", "100101020", "100102010", "100201010", "201001010", "101002010",
            "102001010", "20102020", "20201020", "20202010", "10202020", "1020010010",
            "1001001020", "1010010020", "1010020010"
    };
    /**
     * Filters input in normalizeText and backs indexToChar; its punctuation positions match the
     * indexes charToIndex returns.
     */
    private static final String ALPHABET = "0123456789-$:/.+";
    /**
     * Both default to 65, the char A, but the constructor replaces them with the values from the
     * options.
     */
    private short startChar = 65;
    private short stopChar = 65;
    /**
     * Chooses the algorithm given to CodabarChecksum; whether a checksum is added at all is
     * decided by getChecksumMode.
     */
    private CodabarChecksumMode checksumMode2;

    public CodabarSymbol2(CodabarOptions settings) {
        super(settings);
        this.checksumMode2 = settings.getChecksumMode();
        this.startChar = settings.getStartCharacter();
        this.stopChar = settings.getStopCharacter();
    }

    /**
     * Verifies that text is valid for Codabar
     *
     * @param text the text to test
     * @return false if text contain at least one invalid symbol otherwise true
     */
    public boolean isValid(String text) {
        char[] chars = ErrorText.toCharArray(text);
        // Accepts digits and the six punctuation marks; letters, including the A to D start and
        // stop characters, make it return false, and an empty string returns true.
        for (char ch : chars) {
            if (!CharUtil.isDigit(ch)) {
                switch (ch) {
                    case '-':
                    case '$':
                    case ':':
                    case '.':
                    case '/':
                    case '+':
                        continue;
                    default:
                        return false;
                }
            }
        }
        return true;
    }

    @Override
    protected String normalizeText(String text) {
        // Drops each character not in ALPHABET; for example 12a3 becomes 123.
        String result = EanEncoder.keepChars(text, ALPHABET);

        // If the normalized string is not the same as the original one then the
        // text is invalid.
        if (!(ErrorText.isEqual(result, text)) && getSettings().isShowText()) {
            throw new BarCodeException(getInvalidCodeMessage());
        }

        return result;
    }

    @Override
    public String encode(String text) {
        String toEncode;

        // normalize text
        text = normalizeText(text);

        // Set original code text
        setEncodedData(text);

        // add start and stop symbols
        toEncode = ErrorText.format("{0}{1}{2}", new Object[]{
                Character.valueOf((char) startChar),
                text,
                Character.valueOf((char) stopChar)});

        // calculate checksum if required
        if (getChecksumMode() == EnableChecksum.YES) {
            // The checksum is computed over the string that already holds the start and stop
            // characters, and the result is then placed just before the stop character.
            Checksum cs = new CodabarChecksum(toEncode, checksumMode2);
            if (cs != null) {
                String checksum = cs.computeChecksum();
                // If no checksum text comes back, setChecksumText is skipped and the rebuilt
                // string uses whatever getChecksumText returns.
                if (checksum != null) {
                    setChecksumText(checksum);
                }
            }
            // Add checksum symbol to the encoded string
            toEncode = ErrorText.format("{0}{1}{2}{3}", new Object[]{
                    Character.valueOf((char) startChar),
                    text,
                    getChecksumText(),
                    Character.valueOf((char) stopChar)});
        }

        // Start, stop and checksum characters get patterns too; with start and stop A and text
        // 123, the string A123A gives indexes 16, 1, 2, 3, 16.
        StringBuilderHelper out = new StringBuilderHelper();
        // Encode each character
        char[] chars = ErrorText.toCharArray(toEncode);
        for (char aChar : chars) {
            // convert character to index
            int ch = charToIndex(aChar);

            // append encoded string
            out.append(PATTERNS[ch]);
        }
        return out.toString();
    }

    /**
     * Define Codabar symbols
     *
     * @param index index
     * @return symbol
     */
    public static char indexToChar(int index) {
        // Valid only for 0 to 15, the length of ALPHABET; the letter indexes 16 to 19 have no
        // entry here and charAt throws.
        return ALPHABET.charAt(index);
    }

    /**
     * Define index for the symbols
     *
     * @param ch symbol
     * @return index
     */
    public static int charToIndex(char ch) {
        int result = -1;

        if (CharUtil.isDigit(ch)) {
            // Subtracts the code of the char 0, so 7 gives 7.
            result = (short) ch - 48;
        } else if (CharUtil.isLetter(ch)) {
            // Only uppercase A to D are accepted; any other letter keeps -1 and ends in the
            // exception below.
            switch (ch) {
                case 'A':
                    result = 16;
                    break;
                case 'B':
                    result = 17;
                    break;
                case 'C':
                    result = 18;
                    break;
                case 'D':
                    result = 19;
                    break;
            }
        } else {
            switch (ch) {
                case '$':
                    result = 11;
                    break;
                case '+':
                    result = 15;
                    break;
                case '-':
                    result = 10;
                    break;
                case '.':
                    result = 14;
                    break;
                case '/':
                    result = 13;
                    break;
                case ':':
                    result = 12;
                    break;
            }
        }

        // A character with no pattern, such as a lowercase a, is rejected here before it can reach
        // the PATTERNS lookup.
        if (result == -1) {
            throw new BarCodeException("encoder error");
        }
        return result;
    }
}
