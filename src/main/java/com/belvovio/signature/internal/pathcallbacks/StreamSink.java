/*
 * Byte callback that also accepts single int writes and a finish call.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface StreamSink extends ByteArrayCallback {
   void write(int value);

   void finish();
}
