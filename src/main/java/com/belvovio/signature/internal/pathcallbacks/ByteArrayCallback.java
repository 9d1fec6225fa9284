/*
 * Callback handed a byte buffer together with an int length.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface ByteArrayCallback {
   void onBytes(byte[] buffer, int length);
}
