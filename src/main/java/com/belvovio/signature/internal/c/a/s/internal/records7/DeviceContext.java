/*
 * Style record carrying one int value, stored without checks and 0 until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class DeviceContext extends StyleBase {
    private int value;

    public DeviceContext(RecordBase record) {
        super(record);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
