/*
 * Abstract Element2 base with no fields; Gradient and Shadow extend it.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Effect extends Element2 {

    public Effect() {
    }
}
