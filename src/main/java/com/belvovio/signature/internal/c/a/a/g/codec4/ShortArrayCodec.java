/*
 * Writes each short as two bytes in the page's byte order and reads back one short per slot of the
 * given array.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class ShortArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        short[] shorts = (short[]) array;
        for (short v : shorts) {
            page.putShort(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        short[] shorts = (short[]) array;
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = page.getShort();
        }
    }
}
