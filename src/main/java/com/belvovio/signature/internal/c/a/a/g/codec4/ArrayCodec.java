/*
 * Contract for copying a whole array into a byte page and back.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import java.nio.ByteBuffer;

public abstract class ArrayCodec {

    /**
     * Package-private, so only codecs in this package can extend it.
     */
    ArrayCodec() {}

    public abstract void save(Object array, ByteBuffer page);

    public abstract void load(Object array, ByteBuffer page);
}
