package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class HzEncoder extends Encoder {

    private CodeTable table = CodeTable.ENCODE_TABLE;
    /**
     * This flag is true while the output is in two-byte mode, between "~{" and "~}". It persists
     * across calls until a flush or a reset.
     */
    private boolean shifted = false;

    /**
     * The exact byte count is found by encoding into a scratch buffer.
     */
    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Each char needs at most a two-byte escape plus two bytes, which is four bytes. A final
        // closing escape adds two more. For example, 3 chars need a scratch buffer of 18. The
        // count comes from an actual encode, so the shift state is saved and restored around it.
        boolean savedShifted = shifted;
        int n = getBytes(chars, index, count, new byte[4 * count + 6], 0, flush);
        shifted = savedShifted;
        return n;
    }

    @Override
    public int getBytes(char[] chars, int
            charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > (chars.length - charIndex)) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }

        // start position in the output
        int start = byteIndex;

        // encode each char, switching shift mode with escapes as needed
        for (int i = charIndex, end = charIndex + charCount; i < end; i++) {
            char c = chars[i];
            byte[] bb = getCharBytes(c);
            if (bb.length == 2) {
                // The two-byte output for '~' is always written outside shifted mode, so shifted
                // mode is closed first.
                if (c == '~') {
                    if (shifted) {
                        bytes[byteIndex++] = (byte) '~';
                        bytes[byteIndex++] = (byte) '}';
                        shifted = false;
                    }
                    for (byte b : bb) {
                        bytes[byteIndex++] = b;
                    }
                } else {
                    if (!shifted) {
                        bytes[byteIndex++] = (byte) '~';
                        bytes[byteIndex++] = (byte) '{';
                        shifted = true;
                    }
                    for (byte b : bb) {
                        bytes[byteIndex++] = b;
                    }
                }
            } else {
                if (shifted) {
                    bytes[byteIndex++] = (byte) '~';
                    bytes[byteIndex++] = (byte) '}';
                    shifted = false;
                }
                for (byte b : bb) {
                    bytes[byteIndex++] = b;
                }
            }
            charCount--;
        }

        // on flush, write the closing escape and reset the state
        if (flush) {

            // if in shifted-byte mode , reset it
            if (shifted) {
                bytes[byteIndex++] = (byte) '~';
                bytes[byteIndex++] = (byte) '}';
            }

            // Reset happens only after the closing escape, so the next call starts unshifted.
            reset();
        }

        return byteIndex - start;
    }

    @Override
    public void reset() {
        super.reset();
        shifted = false;
    }

    private byte[] getCharBytes(char c) {
        // The table holds two bytes per char, indexed c * 2. A zero first byte marks a single-byte
        // entry that uses only the second byte.
        byte b0 = table.encodeBytes[c * 2];
        byte b1 = table.encodeBytes[c * 2 + 1];
        return (b0 != 0) ? new byte[]{b0, b1} : new byte[]{b1};
    }
}
