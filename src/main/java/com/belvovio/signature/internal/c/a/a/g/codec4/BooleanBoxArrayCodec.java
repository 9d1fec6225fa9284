/*
 * Stores each Boolean of an array as one byte, 1 for true and 0 for false, and reads it back.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

class BooleanBoxArrayCodec extends ArrayCodec {

    @Override
    public void save(Object array, ByteBuffer page) {
        Boolean[] booleans = (Boolean[]) array;
        for (Boolean v : booleans) {
            // A null element fails here on unboxing.
            page.put(v ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        Boolean[] byteValues = (Boolean[]) array;
        for (int i = 0; i < byteValues.length; i++) {
            // Any nonzero byte reads as true.
            byteValues[i] = page.get() != 0;
        }
    }
}
