/*
 * Fixed 16-byte atom of type 0x03f9 holding a shape's left and top offsets, flags, type, shape id
 * and level. read and write walk the same layout: two 32-bit ints, two single bytes, a 16-bit id,
 * a level byte and three padding bytes, which is 4+4+1+1+2+1+3 = 16 and matches getSize.
 * normalizeFlags reads the current type, so set the type before calling it.
 */
package com.belvovio.signature.internal.ppt.records;

public class ClientDataAtom extends Record {
    private int left;
    private int top;
    private byte flags;
    private byte type;
    private int shapeId;
    private byte level;

    /**
     * Flags start at 2. For any type listed in normalizeFlags this is cleared to 0, because 2 > 1.
     */
    public ClientDataAtom() {
        getHeader().setType(0x03f9);
        shapeId = 1;
        flags = 2;
        left = top = 0;
        level = type = 0;
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        left = reader.readInt32();
        top = reader.readInt32();
        flags = reader.readByte();
        type = reader.readByte();
        // The id is read unsigned, so after a read shapeId lies in 0..65535.
        shapeId = reader.readUInt16();
        level = reader.readByte();
        // The three padding bytes are consumed so the reader ends on the 16-byte boundary.
        reader.readByte();
        reader.readByte();
        reader.readByte();
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.writeInt32(left);
        writer.writeInt32(top);
        writer.writeByte(flags);
        writer.writeByte(type);
        // The cast keeps only the low 16 bits, so an id of 70000 is written as 4464.
        writer.writeInt16((short) shapeId);
        writer.writeByte(level);
        // Padding is always written as zeros, whatever was read.
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
    }

    @Override
    public int getSize() {
        return 0x10;
    }

    public final int getShapeLeft() {
        return left;
    }

    public final void setShapeLeft(int value) {
        left = value;
    }

    public final int getShapeTop() {
        return top;
    }

    public final void setShapeTop(int value) {
        top = value;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte value) {
        flags = value;
    }

    public final byte getType() {
        return type;
    }

    public final void setType(byte value) {
        type = value;
    }

    public final int getShapeId() {
        return shapeId;
    }

    public final void setShapeId(int value) {
        shapeId = value;
    }

    public final byte getLevel() {
        return level;
    }

    public final void setLevel(byte value) {
        level = value;
    }

    /**
     * Clears the flags that do not apply to the current type.
     */
    public final void normalizeFlags() {

        // The switch compares the signed byte, but every case label is a small positive value, so
        // a negative type falls through to default.
        switch (type) {
            case 0x00:
            case 0x02:
            case 0x03:
            case 0x08:
            case 0x0B:
            case 0x15:
                // Flags are compared unsigned. Byte -1 counts as 255 and is cleared, while 0 and 1
                // are kept.
                if ((flags & 0xff) > 1)
                    flags = 0;
                break;
            case 0x01:
            case 0x05:
            case 0x06:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x16:
            case 0x17:
            case 0x1B:
                // For these types every flag is cleared, whatever its value.
                flags = 0;
                break;
            // Any other type leaves the flags unchanged.
            default:
                break;
        }
    }
}
