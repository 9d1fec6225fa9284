/*
 * Contract for a resettable decoder of byte buffers that exposes its state.
 */
package com.belvovio.signature.internal.pixels;

public interface ImageDecoder {

    byte[] decode(byte[] buffer, int[] offset);

    void process(byte[] input, int bits, int index, int offset);

    void reset();

    int[] getState();
}
