/*
 * Contract for turning one block of coefficient data, with a quantization-table key, into decoded
 * bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.idct;

public interface BlockDecoder {
    byte[] decode(short[] data, int qtIndex);
}
