/*
 * Abstract root with no state; IntValueBox in this package extends it directly.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Base {

    public Base() {
    }
}
