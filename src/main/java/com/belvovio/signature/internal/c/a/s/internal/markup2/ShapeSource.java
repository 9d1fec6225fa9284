/*
 * Interface whose sole method returns an OnOffValue from the implementing object.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract interface ShapeSource {
    public OnOffValue getShape();
}
