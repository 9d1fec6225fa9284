/*
 * Receives one item, passed as a plain Object, through its single method.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface Callback {
    void accept(Object item);
}
