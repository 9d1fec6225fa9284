package com.belvovio.signature.internal.drawing6;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;

/**
 * Converter for <see cref="TextRun"/>.
 */
public final class GlyphsConverter {
    private GlyphsConverter() {
    }

    /**
     * Converts TextRun text to escaped text.
     *
     * @param glyphs The TextRun to convert.
     * @return The escaped text.
     */
    public static String toEscapedText(TextRun glyphs) {
        if (glyphs == null) {
            throw new ArgumentNullException("glyphs");
        }

        // Carriage returns and line feeds are removed rather than replaced by spaces, so "a\r\nb"
        // becomes "ab".
        String text = StringFormatter.replace(glyphs.getText(), "\r", StringFormatter.EMPTY);
        text = StringFormatter.replace(text, "\n", StringFormatter.EMPTY);

        // Only a family named "symbol", compared case-insensitively, is escaped. getFont() must
        // not return null here.
        return "symbol".equals(StringFormatter.toLower(glyphs.getFont().getFamilyName()))
                ? escapeUnicode(text)
                : text;
    }

    /**
     * Checks whether the first flag of the render mode is set and a transform is present.
     *
     * @param glyphs The TextRun to check.
     * @return True if both conditions hold; otherwise, false.
     */
    public static boolean canUseFont(TextRun glyphs) {
        if (glyphs == null) {
            throw new ArgumentNullException("glyphs");
        }

        return EnumFlagMapper.isFirstFlagSet(glyphs.getRenderMode()) && glyphs.getTransform() != null;
    }

    /**
     * Checks whether the second flag of the render mode is set and the layout has a positive width.
     *
     * @param glyphs The TextRun to check.
     * @return True if all conditions hold; otherwise, false.
     */
    public static boolean hasValidAdvance(TextRun glyphs) {
        if (glyphs == null) {
            throw new ArgumentNullException("glyphs");
        }

        return EnumFlagMapper.isSecondFlagSet(glyphs.getRenderMode())
                && glyphs.getLayout() != null
                && glyphs.getLayout().getWidth() > 0;
    }

    private static String escapeUnicode(String text) {
        TextBuilder2 result = new TextBuilder2();

        for (int i = 0; i < text.length(); i++) {
            byte[] bytes = encodeCharBytes(text.charAt(i));
            // The hyphenated hex of the two bytes, with the hyphens removed, gives four hex
            // digits. For example, 'A' (bytes 00 41) becomes the escape for 0xF041.
            String hyphenString = BitConverter2.toHyphenString(bytes);
            hyphenString = StringFormatter.replace(hyphenString, "-", StringFormatter.EMPTY);
            result.append(StringFormatter.concat(new String[]{"\\u", hyphenString}));
        }

        return result.toString();
    }

    private static byte[] encodeCharBytes(char c) {
        // Big-endian UTF-16 puts the high byte first, so bytes[0] is the byte tested below. A
        // single char encodes to two bytes.
        byte[] bytes = Encoding2.getBigEndianUnicode().getBytes(CharConverter.charToString(c));
        // A zero high byte is moved to the 0xF0 range used by symbol fonts
        if ((bytes[0] & 0xFF) == 0) {
            bytes[0] = (byte) 0xF0;
        }
        return bytes;
    }
}
