/*
 * Decodes bytes into chars. Each byte from 0x81 to 0xFE is treated as the first of a two-byte pair
 * looked up in CodeTable.DECODE_TABLE, and every other byte as a single char. A lead byte left at
 * the end of one call is kept in hasPendingByte and pendingByte and is paired with the first byte
 * of the next call. When flush is set, that leftover byte instead becomes '?' and reset clears it.
 * getCharCount gets its answer by running getChars on a scratch array and then restoring the
 * pending state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class HzDecoder extends Decoder {







    /**
     * Pair lookup table, indexed by the two bytes combined into one 16-bit value.
     */
    private CodeTable table = CodeTable.DECODE_TABLE;
    /**
     * Set while a lead byte waits for its second byte; with flush off, it can carry over from one
     * getChars call to the next.
     */
    boolean hasPendingByte = false;
    byte pendingByte;

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        // Counts without flushing, so a trailing lead byte is held rather than counted: [0x41,
        // 0xB0] counts 1, or 2 when flushed.
        return getCharCount(bytes, index, count, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || count > (bytes.length - index)) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // Each input byte yields at most one char, plus one for a flushed pending byte. This count
        // runs a real decode, so it uses the pending byte and then restores it.
        boolean savedPending = hasPendingByte;
        byte savedByte = pendingByte;
        // With flush set, getChars calls reset, which clears the pending byte; the lines below
        // undo that as well.
        int result = getChars(bytes, index, count, new char[count + 1], 0, flush);
        hasPendingByte = savedPending;
        pendingByte = savedByte;
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int index, int
            byteCount, char[] chars, int charIndex) {
        return getChars(bytes, index, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int index, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount < 0 || index + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }

        // index telling where to begin writing chars
        int start = charIndex;

        int b;
        while (byteCount-- > 0) {
            // Bytes are read signed here; the comparisons below mask with 0xff.
            b = bytes[index++];

            // check if we have a pair
            if (hasPendingByte) {

                // complete the pair
                chars[charIndex++] = decodePair(pendingByte, (byte) b);
                // The pair is complete, so the next byte is tested again as a possible lead.
                hasPendingByte = false;

            } else {

                // check for high bytes
                if ((b & 0xff) > 0x80

                        && (b & 0xff) < 0xff) {

                    // Bytes 0x81–0xFE start a pair, while 0x80 and 0xFF fall through to single
                    // decoding.
                    hasPendingByte = true;
                    pendingByte = (byte) b;
                } else {
                    chars[charIndex++] = decodeSingle((byte) b);
                }
            }

        }

        // flush out the last byte
        if (flush) {

            // flush pending byte
            if (hasPendingByte) {
                // A lead byte still without a partner at flush time decodes as '?'.
                chars[charIndex++] = (char) ('?');
            }

            // reset clears the pending byte so the next call starts with no carried state.
            reset();
        }

        // count the number of chars written
        return charIndex - start;
    }

    @Override
    public void reset() {
        super.reset();
        hasPendingByte = false;
    }

    private char decodeSingle(byte b) {
        // ASCII bytes map to themselves, and 0x80 and 0xFF each have a fixed char below.
        if ((b & 0xff) < 0x80) {
            return (char) (b & 0xff);
        }
        if ((b & 0xff) == 0x80) {
            return (char) 0x20AC;
        }
        if ((b & 0xff) == 0xff) {
            return (char) 0XF8F5;
        }
        return (char) '?';
    }

    private char decodePair(byte b1, byte b2) {
        // The lead byte forms the high 8 bits and the trail byte the low 8, so 0xB0 followed by
        // 0xA1 reads entry 0xB0A1.
        return (char) table.charMap[((((b1 & 0xff) << 8) | (b2 & 0xff)))];
    }
}
