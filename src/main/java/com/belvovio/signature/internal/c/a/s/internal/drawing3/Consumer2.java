/*
 * Callback that receives a Provider to act on.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing3;

public interface Consumer2 {
    void accept(Provider source);
}
