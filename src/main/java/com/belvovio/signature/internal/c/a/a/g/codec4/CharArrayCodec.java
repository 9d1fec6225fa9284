/*
 * Writes each char as two bytes in the page's current byte order and reads the same count back
 * into the given array.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class CharArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        char[] chars = (char[]) array;
        for (char v : chars) {
            page.putChar(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        char[] chars = (char[]) array;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = page.getChar();
        }
    }
}
