/*
 * Record with a version and an int array of entries that is stored by reference.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.drawing.text.core.errors.ArgumentOutOfRangeException2;

public final class Palette extends Record {
    private short version;
    private int[] entries;

    public short getVersion() {
        return version;
    }

    /**
     * Only 0x0300 is accepted; any other value throws and leaves the previous version, which is 0
     * on a fresh instance.
     */
    public void setVersion(short value) {
        if (value != 0x0300) {
            throw new ArgumentOutOfRangeException2("value");
        }
        version = value;
    }

    public int[] getEntries() {
        return entries;
    }

    public void setEntries(int[] value) {
        entries = value;
    }
}
