/*
 * Copies a byte array into the page unchanged and back, moving the page position by the array
 * length.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class ByteArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        page.put((byte[]) array);
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        page.get((byte[]) array);
    }
}
