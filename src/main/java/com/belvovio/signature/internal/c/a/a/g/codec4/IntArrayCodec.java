/*
 * Copies an int array into the page as four-byte values in the page's byte order and reads them
 * back by array length.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class IntArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        int[] ints = (int[]) array;
        for (int v : ints) {
            page.putInt(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        int[] ints = (int[]) array;
        for (int i = 0; i < ints.length; i++) {
            ints[i] = page.getInt();
        }
    }
}
