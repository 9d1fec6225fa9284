/*
 * Supplies a Consumer2, whose accept in turn takes a Provider.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing3;

public interface Provider {
    Consumer2 getHandler();
}
