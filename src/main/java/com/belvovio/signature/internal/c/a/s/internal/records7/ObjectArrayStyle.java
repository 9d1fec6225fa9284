/*
 * Style record with a locked flag from bit 14 of the kind, an index, and an entries array, the
 * latter two set by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ObjectArrayStyle extends StyleBase {
    private int index;
    private SystemArray entries;

    public ObjectArrayStyle(RecordBase record) {
        super(record);
    }

    public final boolean isLocked() {
        return isFlagSet(14);
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Not checked against the entries array, so an index past its end or a negative one is stored
     * as given.
     */
    public final void setIndex(int value) {
        this.index = value;
    }

    public final SystemArray getEntries() {
        return this.entries;
    }

    public final void setEntries(SystemArray value) {
        this.entries = value;
    }
}
