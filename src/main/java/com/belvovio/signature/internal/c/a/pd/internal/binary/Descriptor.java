/*
 * Converts a descriptor to and from one packed 32-bit integer. Bits 0-7 hold index and bits 8-15
 * hold level. Bits 16-23 hold the kind stored in the PatternSelector extra, and bits 24-28 hold
 * this class's kind. Bit 29 is visible and bit 30 is locked. read unpacks one Int32 through
 * unpack, write rebuilds the same layout, and toRecord copies the values into a new Border2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Descriptor extends AbstractMlVisitor {
    private short index;
    private short level;
    /**
     * Created eagerly so unpack and the color constructor can set its kind without a null check.
     */
    private PatternSelector extra = new PatternSelector();
    private byte kind;
    private boolean visible;
    private boolean locked;

    public short getIndex() {
        return this.index;
    }

    public void setIndex(short value) {
        this.index = value;
    }

    public short getLevel() {
        return this.level;
    }

    public void setLevel(short value) {
        this.level = value;
    }

    public PatternSelector getExtra() {
        return this.extra;
    }

    public void setExtra(PatternSelector value) {
        this.extra = value;
    }

    public byte getKind() {
        return this.kind;
    }

    public void setKind(byte value) {
        this.kind = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public Descriptor() {
    }

    /**
     * The color argument is truncated to a byte and stored as the extra selector's kind, not in a
     * field of this class.
     */
    public Descriptor(short index, short level, short color, byte kind, boolean visible, boolean locked) {
        this.index = index;
        this.level = level;
        this.extra.setKind((byte) color);
        this.kind = kind;
        this.visible = visible;
        this.locked = locked;
    }

    public Descriptor(int packed) {
        this.unpack(packed);
    }

    /**
     * Example: 0x25030201 gives index 1, level 2, extra kind 3, kind 0x25 & 31 = 5, visible true
     * from bit 29 and locked false from bit 30; bit 31 is never read.
     */
    private void unpack(int i) {
        this.setIndex((short) (i & 255));
        this.setLevel((short) (i >> 8 & 255));
        this.getExtra().setKind((byte) (i >> 16 & 255));
        this.setKind((byte) (i >> 24 & 31));
        this.setVisible((i >> 29 & 1) == 1);
        this.setLocked((i >> 30 & 1) == 1);
    }

    /**
     * Builds a new Border2 on each call: index becomes width, level becomes weight, kind becomes
     * style, visible becomes shadowed and locked becomes hidden, and the format comes from extra's
     * createColors.
     */
    public Border2 toRecord() {
        Border2 record = new Border2();
        record.setWidth(this.getIndex());
        record.setWeight(this.getLevel());
        record.setStyle(this.getKind());
        record.setShadowed(this.isVisible());
        record.setHidden(this.isLocked());
        record.setFormat(this.getExtra().createColors());
        return record;
    }

    @Override
    protected void read(BinaryReader i) {
        this.unpack(i.readInt32());
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // Index and level are ORed in without masks, so they must lie in 0..255, and kind in
        // 0..31, for unpack to give back the same values; 536870912 and 1073741824 are bits 29 and
        // 30.
        writer.writeInt32(this.getIndex() | this.getLevel() << 8 | (this.getExtra().getKind() & 255) << 16 | (this.getKind() & 255) << 24 | (this.isVisible() ? 536870912 : 0) | (this.isLocked() ? 1073741824 : 0));
    }
}
