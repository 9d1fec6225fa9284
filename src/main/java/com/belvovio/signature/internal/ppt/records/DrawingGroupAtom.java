/*
 * Holds a fixed 16-byte drawing-group atom of type 4083. It contains two unsigned 32-bit values,
 * three style bytes, one byte of packed fill/line/shadow flags and an opacity byte, followed by
 * three zero bytes. The read and write methods keep this field order, so the two must be changed
 * together.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class DrawingGroupAtom extends Record {
    private long shapeId;
    private long timestamp;
    private byte fillStyle;
    private byte shadowStyle;
    private byte lineStyle;
    private boolean hasFill;

    public final long getShapeId() {
        return shapeId;
    }

    public final void setShapeId(long value) {
        shapeId = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final byte getFillStyle() {
        return fillStyle;
    }

    public final void setFillStyle(byte value) {
        fillStyle = value;
    }

    /**
     * The stored byte is returned as unsigned, so a byte of -1 comes back as 255.
     */
    public final int getLineStyle() {
        return (int) shadowStyle & 0xFF;
    }

    public final void setLineStyle(int value) {
        shadowStyle = (byte) value;
    }

    public final boolean isHasFill() {
        return hasFill;
    }

    public final void setHasFill(boolean value) {
        hasFill = value;
    }

    public final boolean isHasLine() {
        return hasLine;
    }

    public final void setHasLine(boolean value) {
        hasLine = value;
    }

    private boolean hasLine;

    public final byte getOpacity() {
        return opacity;
    }

    public final void setOpacity(byte value) {
        opacity = value;
    }

    private byte opacity;

    public DrawingGroupAtom() {
        getHeader().setRecordType(4083);
    }

    @Override
    protected void read(BinaryReader reader) {
        // The masking keeps the value unsigned in a long, so an int of -1 becomes 4294967295.
        shapeId = (long) reader.readInt32() & 0xffffffffL;
        timestamp = (long) reader.readInt32() & 0xffffffffL;
        fillStyle = reader.readByte();
        lineStyle = reader.readByte();
        shadowStyle = reader.readByte();
        // In this flags byte, bit 0x01 is fill, 0x02 is line and 0x04 is shadow. Any other bits
        // are dropped on read and are not rebuilt on write.
        byte _flags = reader.readByte();
        hasFill = ((int) _flags & 0xFF & 0xFF & 0x01) > 0;
        hasLine = ((int) _flags & 0xFF & 0xFF & 0x02) > 0;
        hasShadow = ((int) _flags & 0xFF & 0xFF & 0x04) > 0;

        opacity = reader.readByte();

        //skip rest bytes
        reader.readByte();
        reader.readByte();
        reader.readByte();
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeUInt32(shapeId & 0xffffffffL);
        writer.writeUInt32(timestamp & 0xffffffffL);
        writer.writeByte(fillStyle);
        writer.writeByte(lineStyle);
        writer.writeByte(shadowStyle);
        // The flags byte is rebuilt from the three booleans. For example, with fill and shadow set
        // and line clear, the result is 0x01 | 0x04 = 0x05.
        byte _flags = 0;
        if (hasFill) {
            _flags = (byte) ((int) _flags & 0xFF | 0x01);
        }
        if (hasLine) {
            _flags = (byte) ((int) _flags & 0xFF | 0x02);
        }
        if (hasShadow) {
            _flags = (byte) ((int) _flags & 0xFF | 0x04);
        }
        writer.writeByte(_flags);
        writer.writeByte(opacity);

        //skip rest bytes
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);

    }

    @Override
    public int getRecordSize() {
        // 4 + 4 + 3 style bytes + 1 flags byte + 1 opacity byte + 3 padding bytes make 16, which
        // matches what read and write move.
        return 16;
    }

    private boolean hasShadow;
}
