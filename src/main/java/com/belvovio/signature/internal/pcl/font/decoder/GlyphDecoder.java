package com.belvovio.signature.internal.pcl.font.decoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BinaryFormatter;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.fonts2.CharacterRanges;
import com.belvovio.signature.internal.fonts2.FontHeader;
import com.belvovio.signature.internal.fonts2.FontLookupTables;
import com.belvovio.signature.internal.fonts2.FontNameTable;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Abstract glyph decoder, intended for base methods implementation
 */
public abstract class GlyphDecoder {
    /**
     * Read header (auxiliary font metadata)
     *
     * @param reader      Little-endian stream reader instance
     * @param fontHeader  Font header, which is a destination of reading
     * @param headerBound Bytes threshold of header
     */
    abstract void readHeader(LittleEndianReader reader, FontHeader fontHeader, int headerBound);

    /**
     * Read glyph data
     *
     * @param reader           Little-endian stream reader instance
     * @param previousGlyphNew Glyph to fill
     */
    abstract void readData(LittleEndianReader reader, Glyph previousGlyphNew);

    /**
     * Read character related data (if any)
     *
     * @param reader           Little-endian stream reader instance
     * @param parserGlyphData  Glyph instance
     * @param previousGlyphNew Glyph parsed on previous step
     */
    abstract void readCharacterData(LittleEndianReader reader, Glyph parserGlyphData, Glyph previousGlyphNew);

    /**
     * Apply code metrics
     *
     * @param metrics32 Code metrics bitmask
     * @param info      Font metrics destination
     */
    static void applyCodeMetrics(int metrics32, FontHeader info) {
        info.setLowRanges(CharacterRanges.getLowRanges(metrics32));
        info.setAscent(CharacterRanges.getHighRanges(metrics32));
        info.setDescent(CharacterRanges.getControlRanges(metrics32));
    }

    /**
     * Read style bitmask
     *
     * @param styleBitmask Style bitmask
     * @param info         Font metrics instance
     */
    static void applyCharacterStyle(int styleBitmask, FontHeader info) {
        String styleBits = BinaryFormatter.toBinaryString(styleBitmask);

        //StrokeWeightIndex
        int code = ValueConverter.parseInt32(StringUtils.substringFrom(styleBits, 31), 2);
        info.setAscent(FontLookupTables.getWeightKey(code));

        //WidthTypeIndex
        code = ValueConverter.parseInt32(StringUtils.substring(styleBits, 28, 2), 2);
        info.setDescent(FontLookupTables.getIdentity(code));

        //PostureIndex
        code = ValueConverter.parseInt32(StringUtils.substring(styleBits, 23, 4), 2);
        info.setLineSpacing(FontLookupTables.getCharsetKey(code));
    }

    /**
     * Read typeface name from 2 bytes
     *
     * @param typefaceBytes Bytes of typeface
     * @param fontInfo      Font metrics destination
     */
    static void readTypefaceName(byte[] typefaceBytes, FontHeader fontInfo) {
        String leftBits = BinaryFormatter.toBinaryString(typefaceBytes[0]);
        String rightBits = BinaryFormatter.toBinaryString(typefaceBytes[1]);
        String typefaceBits = StringUtils.concat(new String[]{rightBits, leftBits});
        fontInfo.setExtra(FontLookupTables.getFamilyByCode(ValueConverter.parseInt32(StringUtils.substring(typefaceBits, 0, 4), 2)));
        int fontNameCode = ValueConverter.parseInt32(StringUtils.substringFrom(typefaceBits, 4), 2);
        String fontName = FontNameTable.getFontName(fontNameCode);
        if (fontName == null) {
            fontName = NumberFormatter.format(fontNameCode + FontLookupTables.getWidthByCode(fontInfo.getExtra()));
        }

        fontInfo.setFontName(fontName);
    }

    /**
     * Get font size, symbol type text and printing style (italic / upright)
     *
     * @param signature   Pitch bitmask
     * @param pclFontInfo Font metrics destination
     */
    static void applyPitchAndSymbolSet(int signature, FontHeader pclFontInfo) {
        String bits = BinaryFormatter.toBinaryString(signature);
        pclFontInfo.setFontSize(ValueConverter.parseInt32(StringUtils.substring(bits, 8, 23), 2));
        if (ValueConverter.parseInt32(StringUtils.substring(bits, 0, 1), 2) == 0) {
            pclFontInfo.setItalic(true);
        } else {
            pclFontInfo.setItalic(false);
        }

        pclFontInfo.setSymbolChar((char) ValueConverter.parseInt32(StringUtils.substring(bits, 1, 6), 2));
    }

    /**
     * Strip null characters from a string
     *
     * @param fontFamily Font family value
     * @return Stripped family value
     */
    static String stripNulls(String fontFamily) {
        CharBuffer builder = new CharBuffer();
        for (char character : StringUtils.toCharArray(fontFamily)) {
            if (character != '\0') {
                builder.append(character);
            }
        }

        return builder.toString();
    }
}
