/*
 * Read-only access to three StringNode values in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface IPointTriple {
    StringNode getFirst();

    StringNode getSecond();

    StringNode getThird();
}
