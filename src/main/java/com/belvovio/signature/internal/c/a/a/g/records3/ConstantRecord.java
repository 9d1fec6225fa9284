/*
 * Concrete SizedRecord that always passes the fixed int 61 up.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ConstantRecord extends SizedRecord {
    public ConstantRecord() {
        super(61);
    }
}
