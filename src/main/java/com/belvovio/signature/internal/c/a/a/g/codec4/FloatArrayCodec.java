/*
 * Writes each float as four bytes in the page's byte order and reads as many floats back as the
 * array has slots.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class FloatArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        float[] floats = (float[]) array;
        for (float v : floats) {
            page.putFloat(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        float[] floats = (float[]) array;
        for (int i = 0; i < floats.length; i++) {
            floats[i] = page.getFloat();
        }
    }
}
