/*
 * Record holding one short of flags, stored and returned unchanged with no validation.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class FlagRecord extends MetaObject2 {
    private short flags;

    public FlagRecord() {
        super();
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short value) {
        flags = value;
    }
}
