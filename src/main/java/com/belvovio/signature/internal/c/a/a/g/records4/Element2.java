/*
 * Abstract ObjectRecord subtype with no state; many records here extend it.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Element2 extends ObjectRecord {

    public Element2() {
    }
}
