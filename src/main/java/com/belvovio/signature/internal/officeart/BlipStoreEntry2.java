/*
 * Serializes a fixed sequence: an unsigned 32-bit size, a Rectangle2, a Point2, an unsigned 32-bit
 * offset, then two single-byte fields. readCore and writeCore walk the same order, so a change to
 * one needs the same change in the other.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BlipStoreEntry2 extends AbstractMlVisitor {
    /**
     * Held as long, the type ByteUtils.readUInt32 returns, so the full unsigned 32-bit value fits
     * without turning negative.
     */
    private long size;
    private Rectangle2 bounds = new Rectangle2();
    private Point2 properties = new Point2();
    private long offset;
    /**
     * Single bytes kept in short, the type ByteUtils.readByte returns.
     */
    private short flags;
    private short reserved;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Bounds and properties have no setters; readCore fills the existing instances in place.
     */
    public Rectangle2 getBounds() {
        return bounds;
    }

    public Point2 getProperties() {
        return properties;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        setSize(ByteUtils.readUInt32(reader));
        getBounds().read(reader);
        getProperties().read(reader);
        setOffset(ByteUtils.readUInt32(reader));
        setFlags(ByteUtils.readByte(reader));
        setReserved(ByteUtils.readByte(reader));
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, getSize());
        getBounds().write(writer);
        getProperties().write(writer);
        ByteUtils.writeUInt32(writer, getOffset());
        ByteUtils.writeByte(writer, getFlags());
        ByteUtils.writeByte(writer, getReserved());
    }
}
