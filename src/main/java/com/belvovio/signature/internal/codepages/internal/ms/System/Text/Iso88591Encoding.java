/*
 * Encodes and decodes single-byte text: a char up to U+00FF becomes the byte of the same value,
 * and each byte b decodes to char (b & 0xFF). Chars above U+00FF go through the encoder fallback.
 * A fast path handles a fallback that yields one replacement char fitting in a byte; a general
 * path drains an EncoderFallbackBuffer. EncoderParameters and DecoderParameters, when given, carry
 * state between calls: leftOverChar is encoded before the new input, and charsUsed or bytesUsed
 * report how much input was consumed. getBestFitUnicodeToBytesData exposes the BEST_FIT_CHARS
 * table to callers.
 */
package com.belvovio.signature.internal.codepages.internal.ms.System.Text;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Iso88591Encoding extends Encoding2 {
    /**
     * Shared instance, built in the static initializer.
     */
    public static final Iso88591Encoding INSTANCE;
    // Pairs of (Unicode char, best-fit Latin-1 replacement)
    private static final char[] BEST_FIT_CHARS;

    static {
        INSTANCE = new Iso88591Encoding();
        BEST_FIT_CHARS = new char[] {'\u0100', 'A', '\u0101', 'a', '\u0102', 'A', '\u0103', 'a', '\u0104', 'A',
            '\u0105', 'a', '\u0106', 'C', '\u0107', 'c', '\u0108', 'C', '\u0109', 'c', '\u010a', 'C', '\u010b', 'c',
            '\u010c', 'C', '\u010d', 'c', '\u010e', 'D', '\u010f', 'd', '\u0110', 'D', '\u0111', 'd', '\u0112', 'E',
            '\u0113', 'e', '\u0114', 'E', '\u0115', 'e', '\u0116', 'E', '\u0117', 'e', '\u0118', 'E', '\u0119', 'e',
            '\u011a', 'E', '\u011b', 'e', '\u011c', 'G', '\u011d', 'g', '\u011e', 'G', '\u011f', 'g', '\u0120', 'G',
            '\u0121', 'g', '\u0122', 'G', '\u0123', 'g', '\u0124', 'H', '\u0125', 'h', '\u0126', 'H', '\u0127', 'h',
            '\u0128', 'I', '\u0129', 'i', '\u012a', 'I', '\u012b', 'i', '\u012c', 'I', '\u012d', 'i', '\u012e', 'I',
            '\u012f', 'i', '\u0130', 'I', '\u0131', 'i', '\u0134', 'J', '\u0135', 'j', '\u0136', 'K', '\u0137', 'k',
            '\u0139', 'L', '\u013a', 'l', '\u013b', 'L', '\u013c', 'l', '\u013d', 'L', '\u013e', 'l', '\u0141', 'L',
            '\u0142', 'l', '\u0143', 'N', '\u0144', 'n', '\u0145', 'N', '\u0146', 'n', '\u0147', 'N', '\u0148', 'n',
            '\u014c', 'O', '\u014d', 'o', '\u014e', 'O', '\u014f', 'o', '\u0150', 'O', '\u0151', 'o', '\u0152', 'O',
            '\u0153', 'o', '\u0154', 'R', '\u0155', 'r', '\u0156', 'R', '\u0157', 'r', '\u0158', 'R', '\u0159', 'r',
            '\u015a', 'S', '\u015b', 's', '\u015c', 'S', '\u015d', 's', '\u015e', 'S', '\u015f', 's', '\u0160', 'S',
            '\u0161', 's', '\u0162', 'T', '\u0163', 't', '\u0164', 'T', '\u0165', 't', '\u0166', 'T', '\u0167', 't',
            '\u0168', 'U', '\u0169', 'u', '\u016a', 'U', '\u016b', 'u', '\u016c', 'U', '\u016d', 'u', '\u016e', 'U',
            '\u016f', 'u', '\u0170', 'U', '\u0171', 'u', '\u0172', 'U', '\u0173', 'u', '\u0174', 'W', '\u0175', 'w',
            '\u0176', 'Y', '\u0177', 'y', '\u0178', 'Y', '\u0179', 'Z', '\u017a', 'z', '\u017b', 'Z', '\u017c', 'z',
            '\u017d', 'Z', '\u017e', 'z', '\u0180', 'b', '\u0189', 'D', '\u0191', 'F', '\u0192', 'f', '\u0197', 'I',
            '\u019a', 'l', '\u019f', 'O', '\u01a0', 'O', '\u01a1', 'o', '\u01ab', 't', '\u01ae', 'T', '\u01af', 'U',
            '\u01b0', 'u', '\u01b6', 'z', '\u01cd', 'A', '\u01ce', 'a', '\u01cf', 'I', '\u01d0', 'i', '\u01d1', 'O',
            '\u01d2', 'o', '\u01d3', 'U', '\u01d4', 'u', '\u01d5', 'U', '\u01d6', 'u', '\u01d7', 'U', '\u01d8', 'u',
            '\u01d9', 'U', '\u01da', 'u', '\u01db', 'U', '\u01dc', 'u', '\u01de', 'A', '\u01df', 'a', '\u01e4', 'G',
            '\u01e5', 'g', '\u01e6', 'G', '\u01e7', 'g', '\u01e8', 'K', '\u01e9', 'k', '\u01ea', 'O', '\u01eb', 'o',
            '\u01ec', 'O', '\u01ed', 'o', '\u01f0', 'j', '\u0261', 'g', '\u02b9', '\'', '\u02ba', '"', '\u02bc', '\'',
            '\u02c4', '^', '\u02c6', '^', '\u02c8', '\'', '\u02c9', '?', '\u02ca', '?', '\u02cb', '`', '\u02cd', '_',
            '\u02da', '?', '\u02dc', '~', '\u0300', '`', '\u0302', '^', '\u0303', '~', '\u030e', '"', '\u0331', '_',
            '\u0332', '_', '\u2000', ' ', '\u2001', ' ', '\u2002', ' ', '\u2003', ' ', '\u2004', ' ', '\u2005', ' ',
            '\u2006', ' ', '\u2010', '-', '\u2011', '-', '\u2013', '-', '\u2014', '-', '\u2018', '\'', '\u2019', '\'',
            '\u201a', ',', '\u201c', '"', '\u201d', '"', '\u201e', '"', '\u2020', '?', '\u2021', '?', '\u2022', '.',
            '\u2026', '.', '\u2030', '?', '\u2032', '\'', '\u2035', '`', '\u2039', '<', '\u203a', '>', '\u2122', 'T',
            '\uff01', '!', '\uff02', '"', '\uff03', '#', '\uff04', '$', '\uff05', '%', '\uff06', '&', '\uff07', '\'',
            '\uff08', '(', '\uff09', ')', '\uff0a', '*', '\uff0b', '+', '\uff0c', ',', '\uff0d', '-', '\uff0e', '.',
            '\uff0f', '/', '\uff10', '0', '\uff11', '1', '\uff12', '2', '\uff13', '3', '\uff14', '4', '\uff15', '5',
            '\uff16', '6', '\uff17', '7', '\uff18', '8', '\uff19', '9', '\uff1a', ':', '\uff1b', ';', '\uff1c', '<',
            '\uff1d', '=', '\uff1e', '>', '\uff1f', '?', '\uff20', '@', '\uff21', 'A', '\uff22', 'B', '\uff23', 'C',
            '\uff24', 'D', '\uff25', 'E', '\uff26', 'F', '\uff27', 'G', '\uff28', 'H', '\uff29', 'I', '\uff2a', 'J',
            '\uff2b', 'K', '\uff2c', 'L', '\uff2d', 'M', '\uff2e', 'N', '\uff2f', 'O', '\uff30', 'P', '\uff31', 'Q',
            '\uff32', 'R', '\uff33', 'S', '\uff34', 'T', '\uff35', 'U', '\uff36', 'V', '\uff37', 'W', '\uff38', 'X',
            '\uff39', 'Y', '\uff3a', 'Z', '\uff3b', '[', '\uff3c', '\\', '\uff3d', ']', '\uff3e', '^', '\uff3f', '_',
            '\uff40', '`', '\uff41', 'a', '\uff42', 'b', '\uff43', 'c', '\uff44', 'd', '\uff45', 'e', '\uff46', 'f',
            '\uff47', 'g', '\uff48', 'h', '\uff49', 'i', '\uff4a', 'j', '\uff4b', 'k', '\uff4c', 'l', '\uff4d', 'm',
            '\uff4e', 'n', '\uff4f', 'o', '\uff50', 'p', '\uff51', 'q', '\uff52', 'r', '\uff53', 's', '\uff54', 't',
            '\uff55', 'u', '\uff56', 'v', '\uff57', 'w', '\uff58', 'x', '\uff59', 'y', '\uff5a', 'z', '\uff5b', '{',
            '\uff5c', '|', '\uff5d', '}', '\uff5e', '~'};
    }

    public Iso88591Encoding() {
        super(28591);
    }

    /**
     * With a fallback whose getMaxCharCount is 1, every char yields exactly one byte, so the count
     * is charCount plus one for a leftover char; charCount 5 with a leftover gives 6. Otherwise
     * each char is walked: one byte is counted per char up to U+00FF, and higher chars are routed
     * through the fallback buffer, whose output chars are counted by the same rule.
     */
    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, EncoderParameters encoderParameters) {
        char c = '\0';

        EncoderFallback instance;
        if (encoderParameters != null) {
            c = encoderParameters.leftOverChar;
            instance = TypeHelper.as(encoderParameters.getFallback(), EncoderFallback.class);
        } else {
            instance = TypeHelper.as(this.getEncoderFallback(), EncoderFallback.class);
        }
        if (instance != null && instance.getMaxCharCount() == 1) {
            int count = charCount;
            if (c > '\0') {
                ++count;
            }
            return count;
        }
        int byteCount = 0;
        final int charEnd = charIndex + charCount;
        int charPos = charIndex;
        EncoderFallbackBuffer fallbackBuffer = null;
        // One-element holder that lets fallback read and update the char position, which is copied
        // back into charPos after each call.
        final int[] array = new int[1];
        // A char left over from an earlier call goes to the fallback before any new input.
        if (c > '\0') {
            fallbackBuffer = encoderParameters.getFallbackBuffer();
            fallbackBuffer.initialize(charPos, charEnd, encoderParameters, false);
            array[0] = charPos;
            fallbackBuffer.fallback(c, chars, array);
            charPos = array[0];
        }
        char ch;
        // Chars pending in the fallback buffer are taken before the next input char. getNextChar
        // returning '\0' means none are pending, and the loop ends once both sources are empty.
        while ((ch = ((fallbackBuffer == null) ? '\0' : fallbackBuffer.getNextChar())) != '\0' || charPos < charEnd) {
            if (ch == '\0') {
                ch = chars[charPos];
                ++charPos;
            }
            // Only chars above U+00FF lack a byte of their own. Each is handed to the fallback,
            // created on first need from encoderParameters or, without parameters, from this
            // encoding's encoderFallback.
            if (ch > '\u00ff') {
                if (fallbackBuffer == null) {
                    if (encoderParameters == null) {
                        fallbackBuffer = this.encoderFallback.createFallbackBuffer();
                    } else {
                        fallbackBuffer = encoderParameters.getFallbackBuffer();
                    }
                    // charEnd - charCount equals charIndex, the start of the input range.
                    fallbackBuffer.initialize(charEnd - charCount, charEnd, encoderParameters, false);
                }
                array[0] = charPos;
                fallbackBuffer.fallback(ch, chars, array);
                charPos = array[0];
            }
            else {
                ++byteCount;
            }
        }
        return byteCount;
    }

    /**
     * Writes at most byteCount bytes starting at byteIndex and returns the number written.
     */
    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount, EncoderParameters encoderParameters) {
        char c = '\0';
        Object unusedObject = null;

        EncoderFallback fallback;
        if (encoderParameters != null) {
            c = encoderParameters.leftOverChar;
            fallback = TypeHelper.as(encoderParameters.getFallback(), EncoderFallback.class);
        } else {
            fallback = TypeHelper.as(this.getEncoderFallback(), EncoderFallback.class);
        }
        int charEnd = charIndex + charCount;
        int charPos = charIndex;
        final int byteStart = byteIndex;
        // Fast path for a fallback offering a single replacement char that fits in one byte. Each
        // input char becomes exactly one byte, so no fallback buffer is needed.
        if (fallback != null && fallback.getMaxCharCount() == 1) {
            final char replacement = fallback.getReplacementString().charAt(0);
            if (replacement <= '\u00ff') {
                // The leftover char is written as the replacement byte and takes one byte of room
                // first.
                if (c > '\0') {
                    if (byteCount == 0) {
                        throwBytesOverflow(encoderParameters, true);
                    }
                    bytes[byteIndex++] = (byte)replacement;
                    --byteCount;
                }
                // With too little room, throwBytesOverflow is told whether not even one byte fits.
                // If it returns, charEnd is cut so only byteCount chars are encoded; charCount 5
                // with byteCount 3 encodes the first 3.
                if (byteCount < charCount) {
                    throwBytesOverflow(encoderParameters, byteCount < 1);
                    charEnd = charPos + byteCount;
                }
                while (charPos < charEnd) {
                    // Chars above U+00FF get the replacement byte; the others keep their own low 8
                    // bits as the byte value.
                    final char current = chars[charPos++];
                    if (current > '\u00ff') {
                        bytes[byteIndex++] = (byte)replacement;
                    }
                    else {
                        bytes[byteIndex++] = (byte)current;
                    }
                }
                // The leftover char was written above, so it is cleared; charsUsed is the number
                // of input chars read.
                if (encoderParameters != null) {
                    encoderParameters.leftOverChar = '\0';
                    encoderParameters.charsUsed = charPos - charIndex;
                }
                return byteIndex - byteStart;
            }
        }
        // General path, taken whenever the fast path does not apply; bytes are written only up to
        // byteEnd.
        final int byteEnd = byteIndex + byteCount;
        EncoderFallbackBuffer fallbackBuffer = null;
        final int[] position = new int[1];
        if (c > '\0') {
            fallbackBuffer = encoderParameters.getFallbackBuffer();
            fallbackBuffer.initialize(charPos, charEnd, encoderParameters, true);
            position[0] = charPos;
            fallbackBuffer.fallback(c, chars, position);
            charPos = position[0];
            // Overflow if the chars produced for the leftover char cannot all fit in the bytes
            // left.
            if (fallbackBuffer.getRemaining() > byteEnd - byteIndex) {
                throwBytesOverflow(encoderParameters, true);
            }
        }
        char ch;
        while ((ch = ((fallbackBuffer == null) ? '\0' : fallbackBuffer.getNextChar())) != '\0' || charPos < charEnd) {
            if (ch == '\0') {
                ch = chars[charPos];
                ++charPos;
            }
            if (ch > '\u00ff') {
                if (fallbackBuffer == null) {
                    if (encoderParameters == null) {
                        fallbackBuffer = this.encoderFallback.createFallbackBuffer();
                    } else {
                        fallbackBuffer = encoderParameters.getFallbackBuffer();
                    }
                    fallbackBuffer.initialize(charEnd - charCount, charEnd, encoderParameters, true);
                }
                position[0] = charPos;
                fallbackBuffer.fallback(ch, chars, position);
                charPos = position[0];
                // If the fallback output fits in the bytes left, the loop goes on and drains it.
                // Otherwise charPos steps back by one and the buffer is reset, so that char is not
                // counted in charsUsed; the overflow flag is true only when no input char was
                // consumed.
                if (fallbackBuffer.getRemaining() <= byteEnd - byteIndex) {
                    continue;
                }
                --charPos;
                fallbackBuffer.reset();
                throwBytesOverflow(encoderParameters, charPos == charIndex);
                break;
            }
            else if (byteIndex < byteEnd) {
                bytes[byteIndex] = (byte)ch;
                ++byteIndex;
            }
            else {
                // Out of room for a direct byte: the char is given back to the input count unless
                // it came from the fallback buffer (fallingBack), since such chars never advanced
                // charPos.
                if (fallbackBuffer == null || !fallbackBuffer.fallingBack) {
                    --charPos;
                }
                throwBytesOverflow(encoderParameters, charPos == charIndex);
                break;
            }
        }
        if (encoderParameters != null) {
            // charsUsed tells the caller how many input chars from charIndex were consumed.
            if (fallbackBuffer != null && !fallbackBuffer.usedEncoder) {
                encoderParameters.leftOverChar = '\0';
            }
            encoderParameters.charsUsed = charPos - charIndex;
        }
        return byteIndex - byteStart;
    }

    /**
     * Every byte decodes to exactly one char, so the count is byteCount whatever the contents.
     */
    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount, DecoderParameters decoderParameters) {
        return byteCount;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, DecoderParameters decoderParameters) {
        // With too little room, throwCharsOverflow is told whether not even one char fits. If it
        // returns, only charCount bytes are decoded.
        if (charCount < byteCount) {
            throwCharsOverflow(decoderParameters, charCount < 1);
            byteCount = charCount;
        }
        for (final int byteEnd = byteIndex + byteCount; byteIndex < byteEnd; ++byteIndex, ++charIndex) {
            chars[charIndex] = (char)(bytes[byteIndex] & 0xFF);
        }
        if (decoderParameters != null) {
            // Reports the possibly trimmed count.
            decoderParameters.bytesUsed = byteCount;
        }
        return byteCount;
    }

    /**
     * Adds one to charCount in long arithmetic, so charCount Integer.MAX_VALUE cannot overflow,
     * then scales by the encoder fallback's max char count when that is above 1. charCount 10 with
     * a max of 3 gives 33, and results over Integer.MAX_VALUE throw.
     */
    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount", "Non-negative number required.");
        }
        long result = charCount + 1L;
        if (this.getEncoderFallback().getMaxCharCount() > 1) {
            result *= this.getEncoderFallback().getMaxCharCount();
        }
        if (result > 2147483647L) {
            throw new ArgumentOutOfRangeException2("charCount", "Too many characters. The resulting number of bytes is larger than what can be returned as an int.");
        }
        return (int)result;
    }

    /**
     * Same bound for decoding without the extra one: byteCount 100 with a decoder fallback max of
     * 2 gives 200. It is computed in long and rejected above Integer.MAX_VALUE.
     */
    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount", "Non-negative number required.");
        }
        long result = byteCount;
        if (this.getDecoderFallback().getMaxCharCount() > 1) {
            result *= this.getDecoderFallback().getMaxCharCount();
        }
        if (result > 2147483647L) {
            throw new ArgumentOutOfRangeException2("byteCount", "Too many bytes. The resulting number of chars is larger than what can be returned as an int.");
        }
        return (int)result;
    }

    @Override
    public boolean isSingleByte() {
        return true;
    }

    @Override
    public boolean isAlwaysNormalized(final int form) {
        return form == 1;
    }

    /**
     * Returns the static array itself, not a copy, so callers share it and must not modify it.
     */
    @Override
    public char[] getBestFitUnicodeToBytesData() {
        return Iso88591Encoding.BEST_FIT_CHARS;
    }
}
