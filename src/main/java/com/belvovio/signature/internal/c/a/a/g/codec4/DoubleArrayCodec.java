/*
 * Writes each double as eight bytes in the page's byte order and reads the same number of doubles
 * back, one per array slot.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class DoubleArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        double[] doubles = (double[]) array;
        for (double v : doubles) {
            page.putDouble(v);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        double[] doubles = (double[]) array;
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = page.getDouble();
        }
    }
}
