/*
 * Contract for objects that expose a name through a single getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.naming2;

public interface Named {
    String getName();
}
