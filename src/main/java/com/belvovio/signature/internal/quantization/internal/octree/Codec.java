package com.belvovio.signature.internal.quantization.internal.octree;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

/**
 * Interface for quantization codecs.
 */
interface Codec<T1, T2> {
  /** Encodes specified data
   * @param data Data
   * @param abortCheck Abort checker. 
   * @return Encoded data
   */
  T2 encode(T1 data, AbortCheck abortCheck);

  /** 
   * Decodes specified data. 
   * @param data Encoded data
   * @param abortCheck Abort checker. 
   * @return Decoded data
   */
  T1 decode(T2 data, AbortCheck abortCheck);
}
