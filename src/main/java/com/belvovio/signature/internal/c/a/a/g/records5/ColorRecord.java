/*
 * Keeps visibility, alpha and intensity packed in the attributes word, plus a palette reference
 * and a color index in plain fields. Bit 15 is the visible flag, bits 8 to 14 the alpha and bits 0
 * to 7 the intensity, so each accessor masks only its own range.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.records4.Entity2;

public final class ColorRecord extends ExtendedRecord {
    private Entity2 palette;
    private int colorIndex;

    public ColorRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
        // Replaces the flags copied from the source header with a fixed value.
        this.setFlags((short)16392);
    }

    public boolean isVisible() {
        return this.hasFlag(15);
    }

    public void setVisible(boolean visible) {
        this.setFlag(15, visible);
    }

    public byte getAlpha() {
        // Masks bits 8 to 14 and shifts them down, giving 0 to 127: attributes 0x9A05 give 26.
        return (byte)((this.getAttributes() & 32512) >> 8);
    }

    public void setAlpha(byte value) {
        // Clears bits 8 to 14 before the new alpha is ORed in; value 200 keeps its low seven bits,
        // 72, stored as 0x4800.
        this.setAttributes((short)(this.getAttributes() & -32513));
        // Only the low seven bits of value are shifted in, so bit 15, the visible flag, is left alone.
        this.setAttributes((short)(this.getAttributes() | (short)(((value & 127) << 8) & '\uffff')));
    }

    public byte getIntensity() {
        return this.getLowByteValue();
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public void setColorIndex(int value) {
        this.colorIndex = value;
    }

    public Entity2 getPalette() {
        return this.palette;
    }

    public void setPalette(Entity2 value) {
        this.palette = value;
    }
}
