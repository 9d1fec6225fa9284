/*
 * No-argument getter that returns an untyped Object value.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface Supplier {
   Object get();
}
