/*
 * Concrete record that only copies its parent's state through FloatBase and adds no data.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class FloatStyle extends FloatBase {
    public FloatStyle(RecordBase record) {
        super(record);
    }
}
