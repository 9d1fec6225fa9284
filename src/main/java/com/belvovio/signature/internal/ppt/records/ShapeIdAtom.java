/*
 * Eight-byte atom of type 0xF008 holding an unsigned 32-bit shape id and a 32-bit flag word, read
 * and written in that order. The header instance is exposed as an unsigned value and its setter
 * checks a bound before storing it.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class ShapeIdAtom extends Record {
    private long shapeId;
    private long flags;


    public ShapeIdAtom() {
        super(0xF008, (byte) 0);
    }

    /**
     * Gets the header instance as an unsigned short.
     */
    public final int getInstance() {
        // Converts the header's short to an unsigned value, so it is never negative.
        return PptHelper.unsignedShort(getHeader().getInstance());
    }

    public final void setInstance(int value) {
        // Only the low 16 bits are checked: 0x0FEF passes, 0x0FF0 throws, and 0x10005 passes and
        // is stored as 5.
        if ((value & 0xffff) > 0x0FEF) {
            throw new ArgumentOutOfRangeException("value", "Value MUST be less than or equal to 0xFFE.");
        }

        getHeader().setInstance((short) value);
    }

    public final long getShapeId() {
        return shapeId;
    }

    public final void setShapeId(long value) {
        shapeId = value;
    }

    public final void setFlags(long value) {
        flags = value;
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        // Unsigned reads keep both values within 0..4294967295 inside their longs.
        shapeId = reader.readUInt32();
        flags = reader.readUInt32();
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.writeUInt32(shapeId);
        // The flags are masked to 32 bits before writing.
        writer.writeUInt32(flags & 0xffff_ffffL);
    }

    @Override
    public int getSize() {
        return 0x08;
    }
}
