/*
 * Abstract Element2 base for Appearance and TextStyle; Stroke2 holds one as its paint.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Paint2 extends Element2 {

    public Paint2() {
    }
}
