/*
 * Record that keeps a ContainerRecord and a level, both stored as given, and decodes the inherited
 * kind: an expanded flag from bit 15, seven bits of the high byte, and the whole low byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.records3.ContainerRecord;

public class ContainerStyle extends ValueBase {
    private ContainerRecord container;
    private int level;

    public ContainerStyle(RecordBase record) {
        super(record);
    }

    public final boolean isExpanded() {
        return isFlagSet(15);
    }

    // bits 8..14 of the kind
    public final byte getKindHighByte() {
        // Example: kind 0x8501 masks to 0x0500 and shifts to 5; bit 15 is dropped, so the result
        // is always 0 to 127.
        return (byte)((getKind() & 32512) >> 8);
    }

    /**
     * Returns the kind's low eight bits as a signed byte, so a low byte of 0xFF reads as -1.
     */
    public final byte getKindByte() {
        return getByteValue();
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final ContainerRecord getContainer() {
        return this.container;
    }

    public final void setContainer(ContainerRecord value) {
        this.container = value;
    }
}
