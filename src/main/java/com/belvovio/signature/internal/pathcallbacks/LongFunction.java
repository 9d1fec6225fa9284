/*
 * Single-method function that maps one long value to another long.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface LongFunction {
   long apply(long value);
}
