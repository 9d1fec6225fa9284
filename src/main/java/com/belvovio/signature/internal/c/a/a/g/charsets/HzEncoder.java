/*
 * Encodes chars into HZ form, where two-byte GB codes sit between "~{" and "~}" escape pairs and
 * single bytes appear outside them. Each char's bytes come from the hzTables encode table. The
 * inGbMode field records, across calls, whether a "~{" run is open, so consecutive two-byte chars
 * share one escape pair. A call with flush set closes any open run and resets the mode.
 */
package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;

/**
 * Hz encoding.
 */
class HzEncoder extends com.belvovio.signature.internal.common.ported.dotnet.system.text.Encoder {

    private boolean inGbMode = false;

    private CodecTables table = CodecTables.hzTables;

    /**
     * The scratch size 4*n+6 matches HzCodec.getMaxByteCount. The mode is restored afterwards, so
     * counting leaves the state as it was.
     */
    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        byte[] bytes = new byte[(4 * charCount) + 6];
        boolean savedMode = inGbMode;
        int result = getBytes(chars, charIndex, charCount, bytes, 0, flush);
        inGbMode = savedMode;
        return result;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }

        int i = byteIndex;
        int j = charIndex;

        while (j < charIndex + charCount) {
            char ch = chars[j];
            byte[] tempBytes = encodeChar(ch);
            // A two-byte entry is a GB code and must be written inside GB mode, which is opened
            // with 0x7E 0x7B when needed; two such chars in a row after ASCII therefore give the
            // escape pair followed by four code bytes.
            if (tempBytes.length == 2) {
                // Encode a double byte character.
                if (ch == 0x7E) {
                    // When '~' maps to two bytes, those bytes are written outside GB mode, after
                    // any open run is closed with 0x7E 0x7D.
                    if (inGbMode) {
                        bytes[byteIndex++] = (byte) 0x7E;
                        bytes[byteIndex++] = (byte) 0x7D;
                        inGbMode = false;
                    }
                    for (byte b : tempBytes) {
                        bytes[byteIndex++] = b;
                    }
                } else {
                    if (!inGbMode) {
                        bytes[byteIndex++] = (byte) 0x7E;
                        bytes[byteIndex++] = (byte) 0x7B;
                        inGbMode = true;
                    }
                    for (byte b : tempBytes) {
                        bytes[byteIndex++] = b;
                    }
                }
            } else {
                // Encode a single byte character.
                if (inGbMode) {
                    // Single bytes must be outside GB mode, so an open run is closed first.
                    bytes[byteIndex++] = (byte) 0x7E;
                    bytes[byteIndex++] = (byte) 0x7D;
                    inGbMode = false;
                }
                for (byte b : tempBytes) {
                    bytes[byteIndex++] = b;
                }
            }
            j++;
        }

        if (flush) {
            // The closing escape makes the output end outside GB mode, and reset then clears
            // inGbMode for the next call.
            if (inGbMode) {
                bytes[byteIndex++] = (byte) 0x7E;
                bytes[byteIndex++] = (byte) 0x7D;
            }
            reset();
        }

        return byteIndex - i;
    }

    @Override
    public void reset() {
        super.reset();
        inGbMode = false;
    }

    private byte[] encodeChar(char ch) {
        byte b1 = table.encodeTable[ch * 2];
        byte b2 = table.encodeTable[ch * 2 + 1];
        if (b1 != 0) {
            return new byte[]{b1, b2};
        } else {
            return new byte[]{b2};
        }
    }

}
