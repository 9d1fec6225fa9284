/*
 * Creates one FontConfig2 on construction and returns that same instance from every getTable call.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class TableHolder {
    private FontConfig2 table;

    public TableHolder() {
        this.table = new FontConfig2();
    }

    public final FontConfig2 getTable() {
        return this.table;
    }
}
