/*
 * Abstract Register subclass that only forwards its base register upward.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public abstract class BaseBlock extends Register {
    protected BaseBlock(Register baseRegister) {
        super(baseRegister);
    }
}
