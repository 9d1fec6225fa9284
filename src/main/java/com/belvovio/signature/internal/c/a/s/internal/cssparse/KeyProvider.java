/*
 * Single-method interface for objects that supply a key as a byte array.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

public interface KeyProvider {
  byte[] getKeyBytes();
}
