/*
 * Holds a record of type 61749 made of a 32-bit flag word followed by three Bounds values. They
 * are read and written in one order: flags, behavior, targetAtom, attributeAtom. Bits 0 to 4 of
 * the flag word are exposed through boolean accessors, and each setter changes only its own bit.
 * The reported size is a fixed 52, whatever the Bounds hold.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class BehaviorAtom extends Record {
    private int flags;
    private Bounds behavior;
    private Bounds targetAtom;
    private Bounds attributeAtom;

    /**
     * The three Bounds are created up front because readRecord fills them in place and does not
     * make new ones.
     */
    public BehaviorAtom() {
        this.getHeader().setRecordType(61749);

        this.behavior = new Bounds();
        this.targetAtom = new Bounds();
        this.attributeAtom = new Bounds();
    }

    /**
     * Reads into whichever Bounds instances are currently held, so a value handed to a setter is
     * overwritten by the next read. Those instances must not be null when a read runs.
     */
    @Override
    protected void readRecord(BinaryReader reader) {
        this.flags = reader.readInt32();

        this.behavior.read(reader);
        this.targetAtom.read(reader);
        this.attributeAtom.read(reader);
    }

    @Override
    public void writeRecord(BinaryWriter writer) {
        writer.writeInt32(this.flags);
        this.behavior.write(writer);
        this.targetAtom.write(writer);
        this.attributeAtom.write(writer);
    }

    /**
     * This size is fixed and not computed from the Bounds, so it stays 52 even after a setter
     * swaps in another Bounds.
     */
    @Override
    public int getRecordSize() {
        return 52;
    }

    public final void setBehavior(Bounds value) {
        behavior = value;
    }

    public final Bounds getTargetAtom() {
        return targetAtom;
    }

    public final void setTargetAtom(Bounds value) {
        targetAtom = value;
    }

    public final Bounds getAttributeAtom() {
        return attributeAtom;
    }

    public final void setAttributeAtom(Bounds value) {
        attributeAtom = value;
    }

    /**
     * Sets or clears bit 0 only. For example, flags 0x6 with true becomes 0x7, and with false
     * stays 0x6.
     */
    public final void setFlagBit0(boolean value) {
        if (value) {
            this.flags |= 0x1;
        } else {
            this.flags &= ~0x1;
        }
    }

    public final boolean isFlagBit1() {
        return (this.flags & 0x00000002) == 0x00000002;
    }

    public final void setFlagBit1(boolean value) {
        if (value) {
            this.flags |= 0x00000002;
        } else {
            this.flags &= ~0x00000002;
        }
    }

    public final boolean isFlagBit2() {
        return (this.flags & 0x00000004) == 0x00000004;
    }

    public final void setFlagBit2(boolean value) {
        if (value) {
            this.flags |= 0x00000004;
        } else {
            this.flags &= ~0x00000004;
        }
    }

    public final boolean isFlagBit3() {
        return (this.flags & 0x00000008) == 0x00000008;
    }

    public final void setFlagBit3(boolean value) {
        if (value) {
            this.flags |= 0x00000008;
        } else {
            this.flags &= ~0x00000008;
        }
    }

    public final boolean isFlagBit4() {
        return (this.flags & 0x00000010) == 0x00000010;
    }

    public final void setFlagBit4(boolean value) {
        if (value) {
            this.flags |= 0x00000010;
        } else {
            this.flags &= ~0x00000010;
        }
    }
}
