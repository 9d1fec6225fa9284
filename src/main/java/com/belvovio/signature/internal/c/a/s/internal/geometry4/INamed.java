/*
 * Contract for anything that exposes a string name.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface INamed {
    String getName();
}
