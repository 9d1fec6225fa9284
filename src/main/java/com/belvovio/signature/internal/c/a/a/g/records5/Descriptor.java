/*
 * Mutable holder for one flag-derived visibility bit and a set of byte, short, Matrix2 and
 * PaletteRecord fields filled in by its caller; nothing is validated, and every setter stores its
 * argument as given.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records4.PaletteRecord;

public final class Descriptor extends BaseBlock {
    public Descriptor(BaseRecord2 o) {
        super(o);
    }

    /**
     * Reads bit position 0 through hasFlag; this is the only value here taken from the inherited
     * flags rather than from a field.
     */
    public boolean isVisible() { return hasFlag(0); }

    private byte kind;
    public byte getKind() { return kind; }
    public void setKind(byte value) { kind = value; }

    private byte level;
    public byte getLevel() { return level; }
    public void setLevel(byte value) { level = value; }

    private byte mode;
    public byte getMode() { return mode; }
    public void setMode(byte value) { mode = value; }

    private byte weight;
    public byte getWeight() { return weight; }
    public void setWeight(byte value) { weight = value; }

    private short offsetX;
    public short getOffsetX() { return offsetX; }
    public void setOffsetX(short value) { offsetX = value; }

    private short offsetY;
    public short getOffsetY() { return offsetY; }
    public void setOffsetY(short value) { offsetY = value; }

    private short extent;
    public short getExtent() { return extent; }
    public void setExtent(short value) { extent = value; }

    private byte tag;
    public byte getTag() { return tag; }
    public void setTag(byte value) { tag = value; }

    private byte index;
    public byte getIndex() { return index; }
    public void setIndex(byte value) { index = value; }

    /**
     * Object fields start null and their setters keep the passed reference, so target and bounds
     * stay null until set and are shared with the caller.
     */
    private Matrix2 target;
    public Matrix2 getTarget() { return target; }
    public void setTarget(Matrix2 value) { target = value; }

    private PaletteRecord bounds;
    public PaletteRecord getBounds() { return bounds; }
    public void setBounds(PaletteRecord value) { bounds = value; }
}
