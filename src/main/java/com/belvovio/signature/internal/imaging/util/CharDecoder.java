/*
 * Decodes bytes to a String with the given Charset when one is set. Otherwise each byte is looked
 * up in a char table. unitSize is stored and returned, but decode never reads it.
 */
package com.belvovio.signature.internal.imaging.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class CharDecoder {
    Charset charset = null;
	char []charMap = null;
	int unitSize = 1;

    public CharDecoder(Charset c) throws com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2 {
        charset = c;
    }

    public CharDecoder(char []c) throws com.belvovio.signature.internal.imaging.drawing.common.internal.errors.FormatException2 {
        charMap = c;
    }

	public String decode(byte[] bytes) {
        if(charset != null) {
            return charset.decode(ByteBuffer.wrap(bytes, 0, bytes.length)).toString();
        } else {
            char[] ary = new char[bytes.length];
            // The 0xFF mask makes each index 0..255, so byte -1 looks up charMap[255]. A table
            // with fewer than 256 entries can throw.
            for(int i = 0; i < bytes.length; ++i) { ary[i] = charMap[0xFF & bytes[i]]; }

            return new String(ary);
        }
    }

    public int getUnitSize() {
        return unitSize;
    }

    public void setUnitSize(int unitSize) {
        this.unitSize = unitSize;
    }
}
