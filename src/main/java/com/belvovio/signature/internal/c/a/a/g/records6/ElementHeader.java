/*
 * BaseRecord subclass that adds int flags, an int size and a ByteBuffers payload. The payload
 * stays null until setPayload is called, and size is a field separate from the inherited value.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ElementHeader extends BaseRecord {

    private int flags;
    private int size;
    private ByteBuffers payload;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public ByteBuffers getPayload() {
        return payload;
    }

    public void setPayload(ByteBuffers value) {
        this.payload = value;
    }
}
