package com.belvovio.signature.internal.c.a.a.g.codec;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Decodes a byte array to a String, either with a Charset or, when none is set, by looking up one
 * char per byte in a table.
 */
public class ByteDecoder {
    /**
     * Charset used to decode, or null if the local table is used.
     */
    Charset charset = null;
    /**
     * A local table used to decode
     */
    char[] charTable = null;

    /**
     * The mode for characters
     */
    int mode = 1;

    /**
     * Create the ByteDecoder from a JRE Charset.
     *
     * @param charset The JRE Charset
     * @throws RenderException
     */
    public ByteDecoder(java.nio.charset.Charset charset) throws RenderException {
        this.charset = charset;
    }

    public ByteDecoder(char[] charTable) throws RenderException {
        this.charTable = charTable;
    }

    public String decode(byte input[]) {
        if (charset != null) {
            return charset.decode(ByteBuffer.wrap(input, 0, input.length)).toString();
        } else {
            char buf[] = new char[input.length];

            // The & 0xff turns a signed byte into 0..255, so the table needs 256 entries; byte
            // 0xE9 indexes entry 233, not -23.
            for (int i = 0; i < input.length; i++)
                buf[i] = charTable[input[i] & 0xff];

            return new String(buf);
        }
    }

    /**
     * @return Returns the mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode The mode to set.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
