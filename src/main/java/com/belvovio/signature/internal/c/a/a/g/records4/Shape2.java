/*
 * Abstract Element2 base for Path2; Layer holds a Shape2 as its shape.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Shape2 extends Element2 {

    public Shape2() {
    }
}
