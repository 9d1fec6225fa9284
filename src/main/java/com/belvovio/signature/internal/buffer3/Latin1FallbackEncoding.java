/*
 * Encodes text to single bytes: each char up to 0xFF is written as its own value, and every higher
 * char goes to the encoder fallback, whose output is fed back through the same loop. Decoding maps
 * each byte straight to the char with the same value. getByteCount and getBytes follow the same
 * flow: a char left pending in the CharEncoder is replayed first, and the fallback buffer's output
 * takes priority over fresh input. A fast path applies when the fallback yields exactly one char.
 * The size methods give upper bounds that grow with the fallback's maximum length.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * This special character encoding replaces characters that don't exist in ISO Latin-1 with similar alternatives.
 */
public class Latin1FallbackEncoding extends SingleByteEncoding {
    public static final Latin1FallbackEncoding INSTANCE = new Latin1FallbackEncoding();

    /**
     * The only constructor passes the fixed code page 28591 to SingleByteEncoding.
     */
    public Latin1FallbackEncoding() {
        super(28591);
    }

    private static final char[] fallbackTable = new char[]
            {
                    '\u0100', 'A', '\u0101', 'a', '\u0102', 'A', '\u0103', 'a', '\u0104', 'A',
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
                    '\uff5c', '|', '\uff5d', '}', '\uff5e', '~',
            };

    /**
     * Returns the static array itself, not a copy, so a change made by any caller is seen by every
     * instance.
     */
    @Override
    public char[] getFallbackTable() {
        return fallbackTable;
    }

    /**
     * Counts bytes without writing them: each char up to 0xFF costs one byte, and each higher char
     * is replaced by the fallback's output, whose chars are counted the same way. If the fallback
     * gives two chars up to 0xFF for 'Ā', "aĀb" counts 1 + 2 + 1 = 4.
     */
    @Override
    public int getByteCount(char[] chars, int index, int count, CharEncoder encoder) {
        char cFallback = 0;
        FallbackInfo info;
        if (encoder != null) {
            cFallback = encoder.fallbackChar;
            info = TypeHelper.<FallbackInfo>cast(encoder.getFallback(), FallbackInfo.class);
        } else {
            info = TypeHelper.<FallbackInfo>cast(getEncoderFallback(), FallbackInfo.class);
        }
        // if strictly bounded, return a simple byte count, no fallback business
        if (info != null && info.getMaxCharCount() == 1) {
            return (cFallback > 0) ? (count + 1) : count;
        }
        int total = 0;
        int currentIndex = index;
        int leftIndex = index;
        int endIndex = index + count;
        FallbackCharBuffer fallback = null;
        char currentChar = 0;
        // One-element array used as an out parameter, so internalFallback can move the input
        // index.
        int[] r = new int[1];
        // if there's a char fallback set, handle it, and add it to the stream of chars to be processed
        if (cFallback > 0) {
            fallback = encoder.getFallbackBuffer();
            fallback.internalInitialize(leftIndex, endIndex, encoder, false);
            r[0] = currentIndex;
            fallback.internalFallback(cFallback, chars, r);
            currentIndex = r[0];
        }
        // Chars waiting in the fallback buffer are taken before the next input char. A 0 from
        // internalGetNextChar means the buffer is empty. The loop ends only when both the buffer
        // and the input range are used up.
        while ((currentChar = (fallback == null) ? 0 : fallback.internalGetNextChar()) != 0 || (currentIndex < endIndex)) {
            if (currentChar == 0) {
                currentChar = chars[currentIndex];
                currentIndex++;
            }
            if (currentChar > 0xFF) {
                if (fallback == null) {
                    if (encoder == null) {
                        fallback = (DefaultFallback.createBuffer());
                    } else {
                        fallback = (encoder.getFallbackBuffer());
                    }
                    // endIndex - count equals index, so the buffer gets the whole input range even
                    // when it is created partway through.
                    fallback.internalInitialize(endIndex - count, endIndex, encoder, false);
                }
                r[0] = currentIndex;
                fallback.internalFallback(currentChar, chars, r);
                currentIndex = r[0];
            } else {
                total++;
            }
        }
        return total;
    }

    /**
     * Writes at most maxByteCount bytes starting at byteIndex and returns how many were written.
     * When an encoder is given, its outputCount receives the number of input chars consumed, so a
     * later call can continue from there.
     */
    @Override
    public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex, int maxByteCount, CharEncoder encoder) {
        char cFallback = 0;
        FallbackInfo info = null;
        if (encoder != null) {
            cFallback = encoder.fallbackChar;
            info = TypeHelper.<FallbackInfo>cast(encoder.getFallback(), FallbackInfo.class);
        } else {
            info = TypeHelper.<FallbackInfo>cast(getEncoderFallback(), FallbackInfo.class);
        }
        int maxEndIndex = index + count;
        int currentIndex = index;
        int leftIndex = index;
        int byteStart = byteIndex;
        // if strictly mapped, return a simple character-by-character byte copy
        if (info != null && info.getMaxCharCount() == 1) {
            char mapToChar = info.getReplacement().charAt(0);
            if (mapToChar <= (char) 0xFF) {
                // The pending char from the encoder is written first as the replacement byte; with
                // no room at all, throwBytesOverflow is told the output is empty.
                if (cFallback > (char) 0) {
                    if (maxByteCount == 0) {
                        throwBytesOverflow(encoder, true);
                    }
                    bytes[byteIndex++] = (byte) mapToChar;
                    maxByteCount--;
                }
                // When the output is shorter than the input, only as many chars as fit are
                // converted; e.g. count 10 and maxByteCount 6 convert the first 6 chars and leave
                // 4.
                if (maxByteCount < count) {
                    throwBytesOverflow(encoder, (maxByteCount < 1));
                    maxEndIndex = currentIndex + maxByteCount;
                }
                while (currentIndex < maxEndIndex) {
                    char currentChar = chars[currentIndex++];
                    if (currentChar > 0xFF) {
                        bytes[byteIndex++] = (byte) mapToChar;
                    } else {
                        bytes[byteIndex++] = (byte) currentChar;
                    }
                }
                // The pending char was consumed on this path, so it is cleared.
                if (encoder != null) {
                    encoder.fallbackChar = 0;
                    encoder.outputCount = currentIndex - leftIndex;
                }
                return byteIndex - byteStart;
            }
        }
        // Exclusive end of the writable part of bytes; each overflow check below compares against
        // the space from byteIndex to here.
        int maxByteEndIndex = byteIndex + maxByteCount;
        FallbackCharBuffer fallback = null;
        char currentChar = 0;
        int[] r = new int[1];
        // if there's a char fallback set, handle it, and add it to the stream of chars to be processed
        if (cFallback > 0) {
            fallback = encoder.getFallbackBuffer();
            fallback.internalInitialize(currentIndex, maxEndIndex, encoder, true);
            r[0] = currentIndex;
            fallback.internalFallback(cFallback, chars, r);
            currentIndex = r[0];
            // A pending char whose replacement needs more bytes than remain cannot be written, not
            // even in part.
            if (fallback.getRemaining() > maxByteEndIndex - byteIndex) {
                throwBytesOverflow(encoder, true);
            }
        }
        while ((currentChar = (fallback == null) ? 0 : fallback.internalGetNextChar()) != 0 || currentIndex < maxEndIndex) {
            if (currentChar == 0) {
                currentChar = chars[currentIndex];
                currentIndex++;
            }
            if (currentChar > 0xFF) {
                if (fallback == null) {
                    if (encoder == null) {
                        fallback = (DefaultFallback.createBuffer());
                    } else {
                        fallback = (encoder.getFallbackBuffer());
                    }
                    fallback.internalInitialize(maxEndIndex - count, maxEndIndex, encoder, true);
                }
                r[0] = currentIndex;
                fallback.internalFallback(currentChar, chars, r);
                currentIndex = r[0];
                // If this char's replacement will not fit, both the input index and the fallback
                // step back so the char is retried on the next call. The flag passed on is true
                // only when, after the step back, no input from this call has been consumed.
                if (fallback.getRemaining() > maxByteEndIndex - byteIndex) {
                    currentIndex--;
                    fallback.movePrevious();
                    throwBytesOverflow(encoder, (currentIndex == leftIndex));
                    break;
                }
            } else {
                if ((byteIndex < maxByteEndIndex)) {
                    bytes[byteIndex] = (byte) currentChar;
                    byteIndex++;
                } else {
                    // The input index steps back only when the char came from the input rather
                    // than from a replacement being replayed, so the next call rereads that char.
                    if ((fallback == null) || (!fallback.fallingBack)) currentIndex--;
                    throwBytesOverflow(encoder, (currentIndex == leftIndex));
                    break;
                }
            }
        }
        if (encoder != null) {
            // Do we have anything left in the fallback buffer?
            if (fallback != null)
                if (!fallback.usedEncoder)
                    encoder.fallbackChar = 0;

            // The count of input chars consumed includes any step back made on overflow, so it
            // excludes a char that did not fit.
            encoder.outputCount = currentIndex - leftIndex;
        }
        return byteIndex - byteStart;
    }

    /**
     * Every byte decodes to exactly one char, so the char count equals the byte count whatever the
     * bytes are.
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count, ByteEncoder decoder) {
        return count;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int maxCharCount, ByteEncoder byteEncoder) {
        // we need to check that there's enough room in the buffer
        if (maxCharCount < byteCount) {
            // With too little room, the overflow is reported (flag true when there is no room at
            // all) and only maxCharCount bytes are decoded.
            throwCharsOverflow(byteEncoder, (maxCharCount < 1));
            byteCount = maxCharCount;
        }
        for (int end = byteIndex + byteCount; byteIndex < end; byteIndex++) {
            // Masking with 0xff zero-extends the signed byte, so byte 0xE9 (stored as -23) becomes
            // char U+00E9 and not a high char from a negative value.
            chars[charIndex] = (char) (bytes[byteIndex] & 0xff);
            charIndex++;
        }
        if (byteEncoder != null) {
            // Reports the bytes consumed, which is less than requested when the output was
            // truncated.
            byteEncoder.outputCount = byteCount;
        }
        return byteCount;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        // The extra one leaves room for a char that may be pending in an encoder from an earlier
        // call. Working in long lets the check below catch results too large for an int.
        long byteCount = (long) charCount + 1;
        // 1 to 1 mapping with remainder
        // if we have a bounded encoder, the fall back could have many characters
        if (getEncoderFallback().getMaxCharCount() > 1) {
            // Each char may be replaced by up to getMaxCharCount chars, e.g. 10 chars with a
            // three-char replacement give (10 + 1) * 3 = 33 bytes.
            byteCount *= getEncoderFallback().getMaxCharCount();
        }
        // check for overflow
        if (byteCount > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("charCount", "Too many characters. The resulting number of bytes is larger than what can be returned as an int.");
        return (int) byteCount;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // No extra slot is added here because decoding keeps no pending char; with a decoder
        // fallback of up to 2 chars, 100 bytes give 200.
        long charCount = byteCount;
        // 1 to 1 mapping
        // if we have a bounded decoder, the fall back could have many characters
        if (getDecoderFallback().getMaxCharCount() > 1) {
            charCount *= getDecoderFallback().getMaxCharCount();
        }
        // check for overflow
        if (charCount > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("byteCount", "Too many bytes. The resulting number of chars is larger than what can be returned as an int.");
        return (int) charCount;
    }
}
