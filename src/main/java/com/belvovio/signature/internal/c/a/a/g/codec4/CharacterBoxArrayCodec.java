/*
 * Writes each Character of an array as a two-byte char in the page's byte order and refills the
 * array from the page.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class CharacterBoxArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        Character[] characters = (Character[]) array;
        for (Character v : characters) {
            // Unboxing means a null element throws NullPointerException.
            page.putChar(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        Character[] originalValues = (Character[]) array;
        for (int i = 0; i < originalValues.length; i++) {
            originalValues[i] = page.getChar();
        }
    }
}
