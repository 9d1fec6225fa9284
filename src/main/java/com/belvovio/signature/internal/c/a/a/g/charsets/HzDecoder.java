package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;

/**
 * HZ decoding.
 */
class HzDecoder extends com.belvovio.signature.internal.common.ported.dotnet.system.text.Decoder {

    /**
     * Set by "~{" and cleared by "~}". It persists across calls until flush or reset.
     */
    private boolean inGbMode = false;

    /**
     * pendingBytes holds at most one byte: a '~' in ASCII mode, or a lead byte in GB mode.
     * pendingChars holds the '?' emitted if input ends there on flush.
     */
    private CodecTables table = CodecTables.hzTables;

    /**
     * Storage for pending bytes and characters.
     */
    private byte[] pendingBytes = new byte[2];
    private char[] pendingChars = new char[2];
    private int pendingByteCount = 0;
    private int pendingCharCount = 0;

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        return getCharCount(bytes, byteIndex, byteCount, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException2("count");
        }
        // A held '~' or lead byte from an earlier call can add a char, and so can flush. The
        // decode state is restored afterwards, so a later getChars sees it as it was.
        boolean savedInGbMode = inGbMode;
        byte[] savedPendingBytes = pendingBytes.clone();
        char[] savedPendingChars = pendingChars.clone();
        int savedPendingByteCount = pendingByteCount;
        int savedPendingCharCount = pendingCharCount;
        char[] chars = new char[byteCount + 2];
        int result = getChars(bytes, byteIndex, byteCount, chars, 0, flush);
        inGbMode = savedInGbMode;
        pendingBytes = savedPendingBytes;
        pendingChars = savedPendingChars;
        pendingByteCount = savedPendingByteCount;
        pendingCharCount = savedPendingCharCount;
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }

        int i = charIndex;
        int j = charIndex;
        byte b;
        while (byteCount-- > 0) {
            b = bytes[byteIndex++];
            // A pending byte means this byte completes either an escape or a GB pair. Every path
            // clears the pending state afterwards.
            if (pendingByteCount == 1) {
                // Recover from the previous byte.
                if (inGbMode) {
                    // In GB mode a pending 0x7E is either an escape or the lead of a GB pair,
                    // depending on the byte that follows.
                    if (pendingBytes[0] == 0x7E) {
                        // We were expecting the GB escape sequence.
                        if (b == '{' || b == '\n') {
                            // Treat the "~{" or "~\n" as nothing more than whitespace.
                        } else if (b == '}') {
                            inGbMode = false;
                        } else {
                            // Treat the "~" as the lead byte of a lead/trail sequence.
                            chars[j++] = decodeDoubleByte(pendingBytes[0], b);
                        }
                    } else {
                        // Treat this as a simple lead/trail byte sequence.
                        chars[j++] = decodeDoubleByte(pendingBytes[0], b);
                    }
                } else {
                    // We were expecting the start of the GB escape sequence.
                    if (b == '\n' || b == '}') {
                        // Treat the "~\n" or "~}" as nothing more than whitespace.
                    } else if (b == '{') {
                        inGbMode = true;
                    } else if (b == 0x7E) {
                        // Two tilde characters in a row, which means a single literal "~".
                        chars[j++] = '~';
                    } else {
                        // Unknown escape sequence, so treat as a literal "~" and process the next byte.
                        chars[j++] = '~';
                        // An unknown escape yields two chars from two bytes, '~' plus the decoded
                        // byte.
                        chars[j++] = decodeSingleByte(b);
                    }
                }
                resetState();
            } else if (pendingByteCount == 0) {
                if (inGbMode) {
                    // Bytes below 0x20 never start a pair, so line breaks and other controls pass
                    // through in GB mode.
                    if ((b & 0xFF) < 0x20) {
                        // Control characters must be treated as ASCII.
                        chars[j++] = decodeSingleByte(b);
                    } else {
                        // Remember this byte until we receive more data.
                        pendingBytes[pendingByteCount++] = b;
                        pendingChars[pendingCharCount++] = '?';
                    }
                } else {
                    if (b == 0x7E) {
                        // Remember this byte until we receive more data.
                        pendingBytes[pendingByteCount++] = b;
                        pendingChars[pendingCharCount++] = '?';
                    } else {
                        // Decode the character normally.
                        chars[j++] = decodeSingleByte(b);
                    }
                }
            }
        }

        if (flush) {
            // Only the placeholder '?' is emitted. The half-read byte is dropped.
            if (pendingCharCount > 0) {
                // Append the pending character to the output.
                chars[j++] = pendingChars[0];
            }
            // Flush also leaves GB mode, so the next call starts in ASCII.
            reset();
        }

        return j - i;
    }

    private void resetState() {
        pendingBytes = new byte[2];
        pendingByteCount = 0;
        pendingChars = new char[2];
        pendingCharCount = 0;
    }

    @Override
    public void reset() {
        super.reset();
        resetState();
        inGbMode = false;
    }

    private char decodeSingleByte(byte b) {
        // 0x7E is excluded and maps to '?', because a tilde reaches output only through the escape
        // handling.
        if ((b & 0xFF) < 0x80 && (b & 0xFF) != 0x7E) {
            // Normal ASCII character?
            return (char) (b & 0xFF);
        } else if ((b & 0xFF) == 0x80) {
            // The Euro currency symbol.
            return '\u20AC';
        } else if ((b & 0xFF) == 0xFF) {
            // Private use area code point.
            return '\uF8F5';
        } else {
            // Map invalid code points to '?'.
            return '?';
        }
    }

    /**
     * Same 16-bit lead/trail index as DbcsDecoder, but read from the HZ table.
     */
    private char decodeDoubleByte(byte b1, byte b2) {
        return (char) table.decodeTable[(b1 & 0xFF) << 8 | (b2 & 0xFF)];
    }
}
