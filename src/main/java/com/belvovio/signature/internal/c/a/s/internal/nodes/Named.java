/*
 * Single accessor that returns a name as a String.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Named {
    String getName();
}
