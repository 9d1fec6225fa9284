/*
 * A record with no fields of its own, built from a BaseRecord or built new with code 0x21.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ShapeRecord extends BaseRecord2 {
    public ShapeRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public ShapeRecord() {
        super(0x21);
    }
}
