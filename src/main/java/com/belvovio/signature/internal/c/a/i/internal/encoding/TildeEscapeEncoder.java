/*
 * Turns bytes into chars. Inside '~{' ... '~}' runs, two-byte codes are read through
 * CodePageTables.decodeTable, and single bytes are read outside them. A byte whose meaning depends
 * on the next one is held in pendingBytes with a '?' in pendingChars, so a pair split across calls
 * is still joined; this is a '~' outside a run, or any byte of 32 or more inside one. Flush emits
 * that '?' for a byte still held and resets. The counting overload saves all state, runs a full
 * conversion into a scratch array and then restores it.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Encoder;

class TildeEscapeEncoder extends Encoder {
    /**
     * decodeTable is indexed by lead << 8 | trail.
     */
    private CodePageTables tables = CodePageTables.DEFAULT;

    private boolean doubleByteMode = false;

    /**
     * At most one byte is held, so pendingByteCount is 0 or 1.
     */
    private byte[] pendingBytes = new byte[2];

    /**
     * pendingChars[0] is '?', the char written on flush if the held byte never gets its partner.
     */
    private char[] pendingChars = new char[2];

    private int pendingByteCount = 0;

    private int pendingCharCount = 0;

    @Override
    public int getChars(byte[] bytes, int index, int count) {
        return getChars(bytes, index, count, false);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        } else if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        } else {
            // Only the count is returned; the scratch array is dropped. A held '~' or lead byte
            // from an earlier call can add a char, and so can flush. The state is restored
            // afterwards, so a later getChars sees it as it was.
            boolean savedDoubleByteMode = this.doubleByteMode;
            byte[] savedPendingBytes = this.pendingBytes.clone();
            char[] savedPendingChars = this.pendingChars.clone();
            int savedPendingByteCount = this.pendingByteCount;
            int savedPendingCharCount = this.pendingCharCount;
            // count + 2 covers the worst case. Each byte yields at most one char, except that a
            // held '~' followed by an ordinary byte yields two, and flush adds one more.
            int result = getChars(bytes, index, count, new char[count + 2], 0, flush);
            this.doubleByteMode = savedDoubleByteMode;
            this.pendingBytes = savedPendingBytes;
            this.pendingChars = savedPendingChars;
            this.pendingByteCount = savedPendingByteCount;
            this.pendingCharCount = savedPendingCharCount;
            return result;
        }
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (chars == null) {
            throw new ArgumentNullException("chars");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else {
            int startIndex = charIndex;
            // Each byte either completes the held byte, is emitted at once, or becomes the held
            // byte.
            while (byteCount-- > 0) {
                byte current = bytes[byteIndex++];
                if (pendingByteCount == 1) {
                    if (this.doubleByteMode) {
                        // "~}" leaves double-byte mode, "~{" and "~\n" are skipped
                        if (pendingBytes[0] == '~') {
                            // Inside a run, a held '~' followed by '{' or newline (10) yields
                            // nothing and '}' ends the run. Any other byte makes '~' the lead of a
                            // two-byte code.
                            if (current != '{' && current != 10) {
                                if (current == '}') {
                                    this.doubleByteMode = false;
                                } else {
                                    chars[charIndex++] = decodeDouble(pendingBytes[0], current);
                                }
                            }
                        } else {
                            chars[charIndex++] = decodeDouble(pendingBytes[0], current);
                        }
                        clearState();
                    } else {
                        // "~{" enters double-byte mode, "~~" is a literal tilde
                        if (current != 10 && current != '}') {
                            if (current == '{') {
                                this.doubleByteMode = true;
                            } else if (current == '~') {
                                chars[charIndex++] = '~';
                            } else {
                                chars[charIndex++] = '~';
                                chars[charIndex++] = decodeSingle(current);
                            }
                        }
                        clearState();
                    }
                } else if (pendingByteCount == 0) {
                    if (this.doubleByteMode) {
                        // Inside a run, control bytes below 32 are decoded as single bytes and
                        // need no partner.
                        if ((current & 0xff) < 32) {
                            chars[charIndex++] = decodeSingle(current);
                        } else {
                            // A lead byte of a pair is held with a '?' placeholder until its trail
                            // arrives.
                            pendingBytes[pendingByteCount++] = current;
                            pendingChars[pendingCharCount++] = '?';
                        }
                    } else if (current == '~') {
                        pendingBytes[pendingByteCount++] = current;
                        pendingChars[pendingCharCount++] = '?';
                    } else {
                        chars[charIndex++] = decodeSingle(current);
                    }
                }
            }
            if (flush) {
                // A byte still held at the end of input yields its '?' placeholder.
                if (pendingCharCount > 0) {
                    chars[charIndex++] = pendingChars[0];
                }
                reset();
            }
            return charIndex - startIndex;
        }
    }

    private void clearState() {
        // This drops any held byte and its placeholder and leaves doubleByteMode unchanged.
        this.pendingBytes = new byte[2];
        this.pendingByteCount = 0;
        this.pendingChars = new char[2];
        this.pendingCharCount = 0;
    }

    @Override
    public void reset() {
        // Clears any held byte and leaves double-byte mode.
        super.reset();
        clearState();
        this.doubleByteMode = false;
    }

    private char decodeSingle(byte value) {
        int unsigned = value & 255;
        // Bytes 0..127 other than '~' (126) map to the same char, 128 becomes the euro sign U+20AC
        // and 255 becomes U+F8F5. The remaining values, 126 and 129..254, become '?'.
        if (unsigned < 128 && unsigned != 126) {
            return (char) unsigned;
        } else if (unsigned == 128) {
            return '\u20ac';
        } else {
            return unsigned == 255 ? '\uf8f5' : '?';
        }
    }

    private char decodeDouble(byte lead, byte trail) {
        // Lead goes in the high byte and trail in the low byte, both unsigned; e.g. 0x30 then 0x21
        // read index 0x3021.
        return (char) this.tables.decodeTable[(lead & 255) << 8 | trail & 255];
    }
}
