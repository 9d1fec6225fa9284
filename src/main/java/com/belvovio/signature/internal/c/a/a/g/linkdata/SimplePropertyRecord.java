/*
 * A concrete PropertyRecord with a fixed id; both constructors defer entirely to the base.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class SimplePropertyRecord extends PropertyRecord {
    public SimplePropertyRecord(byte[] data) {
        super(data);
    }

    public SimplePropertyRecord() {
    }

    @Override
    public int getId() {
        return 1986884459;
    }
}
