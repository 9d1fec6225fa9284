/*
 * Copies a long array into the page as eight-byte values in the page's byte order and reads them
 * back by array length.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class LongArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        long[] longs = (long[]) array;
        for (long v : longs) {
            page.putLong(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        long[] longs = (long[]) array;
        for (int i = 0; i < longs.length; i++) {
            longs[i] = page.getLong();
        }
    }
}
