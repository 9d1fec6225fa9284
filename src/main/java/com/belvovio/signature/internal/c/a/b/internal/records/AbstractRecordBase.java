/*
 * Abstract Register subclass that only forwards its base register upward.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public abstract class AbstractRecordBase extends Register {
    protected AbstractRecordBase(Register baseRegister) {
        super(baseRegister);
    }
}
