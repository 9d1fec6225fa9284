/*
 * Holder of a public DataHolder array, starting empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class SubtableHolder {
    public DataHolder[] subtables;

    public SubtableHolder() {
        this.subtables = new DataHolder[0];
    }
}
