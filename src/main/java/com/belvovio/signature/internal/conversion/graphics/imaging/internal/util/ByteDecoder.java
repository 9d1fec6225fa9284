/*
 * Turns bytes into a String, either through a Charset or through a lookup table indexed by each
 * unsigned byte, with the charset used whenever one was given. It also carries an integer mode,
 * starting at 1, which is only stored and returned here.
 */
package com.belvovio.signature.internal.conversion.graphics.imaging.internal.util;

import com.belvovio.signature.internal.conversion.graphics.imaging.internal.exceptions.EmfException2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ByteDecoder {

    Charset charset = null;
    char[] charTable = null;
    int mode = 1;

    public ByteDecoder(Charset cset) throws EmfException2 {
        charset = cset;
    }

    public ByteDecoder(char[] table) throws EmfException2 {
        charTable = table;
    }

    /**
     * Decodes a byte array into a String, using the charset if one is set,
     * otherwise the character table.
     */
    public String decode(byte[] bytes) {
        if (charset != null) {
            return charset.decode(ByteBuffer.wrap(bytes, 0, bytes.length)).toString();
        } else {
            char[] s = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte such as -1 to index 255, so the table
                // needs 256 entries.
                s[i] = charTable[(bytes[i] & 0xFF)];
            }
            return new String(s);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int aMode) {
        mode = aMode;
    }


}
