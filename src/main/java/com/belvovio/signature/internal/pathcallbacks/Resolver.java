/*
 * Turns a Stream2 into a SharedStream, either with a boolean flag or by a default call, and
 * releases SharedStream values.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pixels2.SharedStream;

public interface Resolver {
   SharedStream resolve(Stream2 stream, boolean flag);

   SharedStream resolveDefault(Stream2 stream);

   void release(SharedStream shared);
}
