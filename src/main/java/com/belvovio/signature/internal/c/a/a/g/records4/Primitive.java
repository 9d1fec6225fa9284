/*
 * Abstract Element2 base for Dash2, Index and Reference; Fill2 holds one.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Primitive extends Element2 {

    public Primitive() {
    }
}
