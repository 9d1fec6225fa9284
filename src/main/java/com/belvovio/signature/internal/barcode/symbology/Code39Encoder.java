/*
 * Turns text into a Code39 module string: normalizeText filters the input against the allowed
 * character set, and encode wraps the result in '*' start and stop characters, optionally appends
 * a checksum from ChecksumFactory, then maps every character through getCharIndex into the
 * patterns table. Each table entry is a ten-bit value that the bitMasks array splits into five bar
 * bits and five space bits. Every character, start and stop included, therefore adds ten symbols
 * to the result.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.lib.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

/**
 * Code39 Encoder class
 */
public class Code39Encoder extends BaseEncoder {

    /**
     * Ten-bit values parsed from base-2 strings, so the leftmost character of each string is bit
     * 9. Indices 0-9 hold digits, 10-35 the letters A-Z in order, and 36-43 the symbols in the
     * order labelled below, matching the indices getCharIndex returns.
     */
    private static final int[] patterns =
    {
        // 0-9
        TypeConverter.parseInt("0011001000", 2), TypeConverter.parseInt("1000101000", 2),
        TypeConverter.parseInt("0100101000", 2), TypeConverter.parseInt("1100001000", 2),
        TypeConverter.parseInt("0010101000", 2), TypeConverter.parseInt("1010001000", 2),
        TypeConverter.parseInt("0110001000", 2), TypeConverter.parseInt("0001101000", 2),
        TypeConverter.parseInt("1001001000", 2), TypeConverter.parseInt("0101001000", 2),
        // A-Z
        TypeConverter.parseInt("1000100100", 2), TypeConverter.parseInt("0100100100", 2),
        TypeConverter.parseInt("1100000100", 2), TypeConverter.parseInt("0010100100", 2),
        TypeConverter.parseInt("1010000100", 2), TypeConverter.parseInt("0110000100", 2),
        TypeConverter.parseInt("0001100100", 2), TypeConverter.parseInt("1001000100", 2),
        TypeConverter.parseInt("0101000100", 2), TypeConverter.parseInt("0011000100", 2),
        TypeConverter.parseInt("1000100010", 2), TypeConverter.parseInt("0100100010", 2),
        TypeConverter.parseInt("1100000010", 2), TypeConverter.parseInt("0010100010", 2),
        TypeConverter.parseInt("1010000010", 2), TypeConverter.parseInt("0110000010", 2),
        TypeConverter.parseInt("0001100010", 2), TypeConverter.parseInt("1001000010", 2),
        TypeConverter.parseInt("0101000010", 2), TypeConverter.parseInt("0011000010", 2),
        TypeConverter.parseInt("1000110000", 2), TypeConverter.parseInt("0100110000", 2),
        TypeConverter.parseInt("1100010000", 2), TypeConverter.parseInt("0010110000", 2),
        TypeConverter.parseInt("1010010000", 2), TypeConverter.parseInt("0110010000", 2),
        // symbols
        // '-'
        TypeConverter.parseInt("0001110000", 2), 
        // '%'
        TypeConverter.parseInt("0000001110", 2), 
        // '$'
        TypeConverter.parseInt("0000011100", 2), 
        // '*'
        TypeConverter.parseInt("0011010000", 2), 
        // '.'
        TypeConverter.parseInt("1001010000", 2), 
        // '+'
        TypeConverter.parseInt("0000010110", 2), 
        // ' '
        TypeConverter.parseInt("0101010000", 2), 
        // '/'
        TypeConverter.parseInt("0000011010", 2), 
    };

    /**
     * One mask per bit, from bit 9 down to bit 0. In encode, entry i is the bar bit and entry i +
     * 5 the space bit of the i-th bar/space pair.
     */
    private final int[] bitMasks = { 0x200, 0x100, 0x80, 0x40, 0x20, 0x10, 0x8,
        0x4, 0x2, 0x1 };

    /**
     * Both delimiters are '*', which getCharIndex maps to index 39, so start and stop are drawn
     * with the same pattern.
     */
    private static final String startChar = "*";
    private static final String stopChar = "*";

    /**
     * Creates an instance of this class
     * 
     * @param settings
     *            The settings.
     */
    public Code39Encoder(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    /**
     * Maps a character to its row in patterns. Digits map to 0-9, and letters are folded to upper
     * case and offset by 10, so 'c' gives 99 - 32 - 65 + 10 = 12, the same as 'C'. The eight
     * listed symbols get 36-43, and any other character leaves the result at -1.
     */
    private static int getCharIndex(char c)
    {
        int index = -1;

        if (CharUtil.isDigit(c))
        {
            index = (short) c - (short) '0';
        }
        else if (CharUtil.isLetter(c))
        {
            int code = (short) c;
            if (CharUtil.isLower(c))
            {
                code -= ('a' - 'A');
            }
            index = code - (short) 'A' + 10;
        }
        else
        {
            switch (c)
            {
                case '-':
                    index = 36;
                    break;
                case '.':
                    index = 40;
                    break;
                case ' ':
                    index = 42;
                    break;
                case '$':
                    index = 38;
                    break;
                case '/':
                    index = 43;
                    break;
                case '+':
                    index = 41;
                    break;
                case '%':
                    index = 37;
                    break;
                case '*':
                    index = 39;
                    break;
            }
        }
        return index;
    }

    /**
     * Normalizes the given text to meet the symbology's specification.
     * 
     * @param text
     *            The text to normalize.
     * @return The normalized text.
     */
    @Override
    protected String normalizeText(String text)
    {
        // '*' is absent from the allowed set; it only enters the output as the delimiter that
        // encode adds. If filtering changed the text while text display is on, the call fails with
        // BarCodeException instead of encoding data that differs from the caption.
        String ret = EanEncoder.keepChars(text, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%");
        if (!StringHelper.isEqual(ret, text) && getSettings().isShowText())
        {
            throw new BarCodeException(getInvalidCodeMessage());
        }
        return ret;
    }

    /**
     * Encodes the specified string using the Code39 symbology.
     * 
     * @param text
     *            The text to encode.
     * @return An encoded string representation of the specified text.
     */
    @Override
    public String encode(String text)
    {
        // The raw input, not the normalized string, is what gets recorded as the encoded data.
        setEncodedData(text);
        String ret = "";
        String encodedStr = normalizeText(text);
        // fullStr holds the start character plus the normalized data; the stop character is
        // appended only in the loop header below.
        String fullStr = StringHelper.concat4(
                new String[] { Code39Encoder.startChar, encodedStr});

        // Computing & appending validity check value (if checksum is enabled)
        if (getChecksumMode() == EnableChecksum.YES
                && !getSettings().getEncodeType().equals(EncodeTypes.VIN)
                && !getSettings().getEncodeType().equals(EncodeTypes.CODE_32))
        {
            // The checksum is computed over the data alone, without the start character. It is
            // skipped for the VIN and CODE_32 encode types even when checksums are on, and a null
            // encoder or null checksum leaves fullStr unchanged.
            final Checksum encoder = new ChecksumFactory()
                    .createEncoder(getSettings().getEncodeType(),
                            encodedStr);
            if (encoder != null)
            {
                String checksum = encoder.computeChecksum();

                if (checksum != null)
                {
                    setChecksumText(checksum);
                    fullStr = StringHelper.concat6(fullStr,
                            checksum);
                }
            }
        }

        // Each pattern gives five bar/space pairs: bars from the high five bits,
        // spaces from the low five bits. A clear bit writes '1' (bar) or '0' (space),
        // a set bit writes '2' (bar) or '*' (space).
        for (char c : StringHelper.toCharArray(StringHelper.concat6(
                fullStr, Code39Encoder.stopChar)))
        {
            // The characters visited are the start char, the data, the optional checksum and the
            // stop char, in that order; each selects its pattern row through getCharIndex.
            int j = Code39Encoder.patterns[Code39Encoder.getCharIndex(c)];
            for (int i = 0; i < 5; i++)
            {
                int nIdx;
                // Masking bit 9 - i and shifting right by 9 - i leaves 0 or 1. For '*'
                // (0011010000), the bar bits 00110 and the space bits 10000 interleave to
                // "1*10202010".
                nIdx = (this.bitMasks[i] & j) >> 9 - i;
                switch (nIdx)
                {
                    case 0:
                    case 2:
                        ret = StringHelper.concat6(ret, TypeHelper.fromChar('1'));
                        break;

                    case 1:
                    case 3:
                        ret = StringHelper.concat6(ret, TypeHelper.fromChar('2'));
                        break;
                }
                // Space bit for the same pair, found by masking bit 4 - i and shifting by 4 - i. A
                // space follows every bar, including the last bar of the stop character.
                nIdx = (this.bitMasks[i + 5] & j) >> 4 - i;
                switch (nIdx)
                {
                    case 0:
                    case 2:
                        ret = StringHelper.concat6(ret, TypeHelper.fromChar('0'));
                        break;

                    case 1:
                    case 3:
                        ret = StringHelper.concat6(ret, TypeHelper.fromChar('*'));
                        break;
                }
            }
        }
        return ret;
    }
}
