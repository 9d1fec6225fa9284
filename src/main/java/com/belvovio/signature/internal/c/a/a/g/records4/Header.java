/*
 * Holds three int fields, version, type and length, each starting at 0 and changed only through
 * its setter, with no checking or derivation.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Header extends Entity2 {
    private int version;
    private int type;
    private int length;

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        version = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public Header() {
    }
}
