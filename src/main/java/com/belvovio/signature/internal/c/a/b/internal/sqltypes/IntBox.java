/*
 * Mutable holder for a single int, so a method can pass an integer back through an argument.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

public class IntBox {
    public int value;
}
