/*
 * Container record holding a reserved int, a ShapeTransform table and a BorderInfo2 extra value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class RangeRecord extends ContainerRecord {
    private int reserved;
    private ShapeTransform table;
    private BorderInfo2 extra;

    public final void setReserved(int value) {
        // Only zero is accepted; any other value throws ArgumentOutOfRangeException naming "value"
        // and leaves reserved unchanged.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        reserved = value;
    }


    public final ShapeTransform getTable() {
        return table;
    }

    public final void setTable(ShapeTransform value) {
        table = value;
    }

    public final BorderInfo2 getExtra() {
        return extra;
    }

    public final void setExtra(BorderInfo2 value) {
        extra = value;
    }
}
