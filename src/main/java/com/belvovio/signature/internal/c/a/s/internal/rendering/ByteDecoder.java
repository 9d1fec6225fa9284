/*
 * Turns bytes into a string in one of two ways. With a Java Charset it uses that charset; with a
 * character table it indexes the table by each unsigned byte value. The unit size is a stored
 * setting that decode never consults.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ByteDecoder {
    Charset charset = null;
    char[] table = null;
    /**
     * Defaults to 1 and is read and written only through the accessors below.
     */
    int unitSize = 1;

    public ByteDecoder(Charset charset) throws ChainedException {
        this.charset = charset;
    }

    public ByteDecoder(char[] table) throws ChainedException {
        this.table = table;
    }

    public String decode(byte[] bytes) {
        if (this.charset != null) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, bytes.length);
            return this.charset.decode(buffer).toString();
        } else {
            char[] chars = new char[bytes.length];

            // Without a charset every byte is looked up in the character table
            for(int index = 0; index < bytes.length; ++index) {
                // Masking with 0xFF maps byte -1 to index 255, so the table needs 256 entries to
                // cover every possible byte.
                chars[index] = this.table[0xFF & bytes[index]];
            }

            return new String(chars);
        }
    }

    public int getUnitSize() {
        return this.unitSize;
    }

    public void setUnitSize(int unitSize) {
        this.unitSize = unitSize;
    }
}
