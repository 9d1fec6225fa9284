/*
 * Abstract record base that is built from an existing Register, which it passes straight to the
 * Register constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public abstract class BaseRecord extends Register {

    protected BaseRecord(Register start) {
        super(start);
    }
}
