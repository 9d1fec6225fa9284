/*
 * Mutable holder for a single int code, read and written through plain accessors.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class CodeRecord extends AbstractShape {
    private int code;

    public final int getCode() {
        return code;
    }

    public final void setCode(int value) {
        code = value;
    }
}
