/*
 * Final BasicRecord subtype with no members; its constructor only forwards its argument.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Vector2 extends BasicRecord {
    public Vector2(BaseRecord2 o) {
        super(o);
    }
}
