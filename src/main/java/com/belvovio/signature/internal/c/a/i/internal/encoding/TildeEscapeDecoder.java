/*
 * Turns chars into bytes. Two-byte codes from CodePageTables are written inside runs opened by
 * '~{' (126, 123) and closed by '~}' (126, 125), and one-byte codes are written outside them.
 * doubleByteMode persists across getBytes calls, so a run left open by one call continues into the
 * next, while a flushing call or reset closes it. The counting overload runs the full conversion
 * into a scratch array and then restores the mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Decoder;

class TildeEscapeDecoder extends Decoder {
    /**
     * encodeTable holds two bytes per char, starting at c * 2.
     */
    private CodePageTables tables = CodePageTables.DEFAULT;

    /**
     * This is true while a '~{' run is open in the output.
     */
    private boolean doubleByteMode = false;

    private byte[] lookupBytes(char c) {
        // A zero lead means the char has a one-byte code, held in the trail slot.
        byte lead = this.tables.encodeTable[c * 2];
        byte trail = this.tables.encodeTable[(c * 2) + 1];
        return lead != 0 ? new byte[]{lead, trail} : new byte[]{trail};
    }

    @Override
    public int getBytes(char[] chars, int index, int count, boolean flush) {
        // Each char needs at most 4 bytes: a 2-byte mode switch plus 2 data bytes. The extra 6
        // bytes leave room for the closing "~}" on flush. The mode is restored afterwards, so
        // counting leaves the state as it was.
        boolean savedMode = this.doubleByteMode;
        int result = getBytes(chars, index, count, new byte[(count * 4) + 6], 0, flush);
        this.doubleByteMode = savedMode;
        return result;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        } else if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else {
            // There is no capacity check, so bytes needs room from byteIndex for up to four bytes
            // per char, plus two more when flush closes a run.
            int startIndex = byteIndex;
            int end = charIndex + charCount;
            int position = byteIndex;
            // double-byte runs are wrapped in "~{" ... "~}"
            for (int index = charIndex; index < end; index++) {
                char current = chars[index];
                byte[] encoded = lookupBytes(current);
                if (encoded.length == 2) {
                    // A '~' with a two-byte code is written outside any run: an open run is closed
                    // first, and no new run is opened.
                    if (current == '~') {
                        if (this.doubleByteMode) {
                            bytes[position] = 126;
                            position++;
                            bytes[position] = 125;
                            position++;
                            this.doubleByteMode = false;
                        }
                        for (byte value : encoded) {
                            bytes[position] = value;
                            position++;
                        }
                    } else {
                        // e.g. in single-byte mode, two double-byte chars give 126, 123 and then
                        // their four bytes; a following ASCII char adds 126, 125 before its own
                        // byte.
                        if (!this.doubleByteMode) {
                            bytes[position] = 126;
                            position++;
                            bytes[position] = 123;
                            position++;
                            this.doubleByteMode = true;
                        }
                        for (byte value : encoded) {
                            bytes[position] = value;
                            position++;
                        }
                    }
                } else if (encoded.length == 1) {
                    if (this.doubleByteMode) {
                        bytes[position] = 126;
                        position++;
                        bytes[position] = 125;
                        position++;
                        this.doubleByteMode = false;
                    }
                    for (byte value : encoded) {
                        bytes[position] = value;
                        position++;
                    }
                }
            }
            // Flush closes an open run and resets, so the next call starts in single-byte mode.
            if (flush) {
                if (this.doubleByteMode) {
                    bytes[position] = 126;
                    position++;
                    bytes[position] = 125;
                    position++;
                }
                reset();
            }
            return position - startIndex;
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.doubleByteMode = false;
    }
}
