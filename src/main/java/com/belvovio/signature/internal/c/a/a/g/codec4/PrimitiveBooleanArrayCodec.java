/*
 * Stores each boolean as one byte, 1 for true and 0 for false. On load any nonzero byte becomes
 * true, so 0x02 also reads as true.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class PrimitiveBooleanArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        boolean[] booleans = (boolean[]) array;
        for (boolean v : booleans) {
            page.put(v ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        boolean[] byteValues = (boolean[]) array;
        for (int i = 0; i < byteValues.length; i++) {
            byteValues[i] = page.get() != 0;
        }
    }
}
