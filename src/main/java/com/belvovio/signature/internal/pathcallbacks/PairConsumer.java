/*
 * Callback given a byte array plus source and target PixelFormat2 values.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.pixels2.PixelFormat2;

public interface PairConsumer {
   void combine(byte[] data, PixelFormat2 sourceFormat, PixelFormat2 targetFormat);
}
