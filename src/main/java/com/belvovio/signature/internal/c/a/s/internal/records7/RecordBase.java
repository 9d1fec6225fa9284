/*
 * Base of the records in this package: it holds a DocumentContext plus flags, kind, size and
 * count, and the second constructor copies all five from a parent so derived records start with
 * the parent's state and share its context. The byte and flag helpers all read the kind, while
 * getTypeId reports the flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.iteration.VisitableNode;
import com.belvovio.signature.internal.c.a.s.internal.documents.DocumentContext;

public class RecordBase extends VisitableNode {
    private final DocumentContext context;
    private short flags;
    private short kind;
    private int size;
    private int count;

    public RecordBase(DocumentContext context) {
        this.context = context;
    }

    /**
     * Uses setFlags but assigns kind, size and count straight to the fields, so a subclass's
     * setKind check is not applied to the copied kind.
     */
    public RecordBase(RecordBase parent) {
        this(parent.getContext());
        setFlags(parent.getFlags());
        this.kind = parent.getKind();
        this.size = parent.getSize();
        this.count = parent.getCount();
    }

    public final DocumentContext getContext() {
        return this.context;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short value) {
        this.flags = value;
    }

    public short getKind() {
        return kind;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    final byte getLowByte() {
        return (byte)(this.kind & 0xff);
    }

    /**
     * Masking before the shift keeps sign extension out: kind 0xAB00 gives 0xAB, which the byte
     * cast turns into -85.
     */
    final byte getHighByte() {
        return (byte)((this.kind & 0xff00) >> 8);
    }

    /**
     * The short kind widens with sign extension, so bit 15 works too: (short) 0x8000 becomes
     * 0xFFFF8000, masking with 1 << 15 yields 0x8000, and the test passes.
     */
    final boolean isFlagSet(int flagIndex) {
        boolean result = false;
        int test = (1 << flagIndex);
        if ((this.kind & test) == test) {
            result = true;
        }
        return result;
    }

    public final byte getByteValue() {
        return (byte) (this.kind & 0xff);
    }

    /**
     * The short flags widen with sign extension, so flags of (short) 0xF000 yield -4096.
     */
    @Override
    public int getTypeId() {
        return this.getFlags();
    }
}
