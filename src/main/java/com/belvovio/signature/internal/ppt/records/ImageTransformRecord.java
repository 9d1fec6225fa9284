/*
 * Holds a 32-byte image-transform record of type 61751: a 32-bit flags word, six floats and an
 * unsigned reserved value. Each float is carried as its raw 32-bit pattern through ByteConverter,
 * so read and write convert between bits and float in the same field order. The flags word packs
 * the boolean state: bit 1 is flipX, 2 is flipY, 4 is locked, 8 is hidden, 0x10 is anchored, 0x40
 * is selected and 0x80 is grouped. Bit 0x20 is left unchanged by every setter.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ImageTransformRecord extends Record {
    /**
     * Each setter sets or clears only its own bit. For example, starting from 0, setFlipX(true)
     * and then setLocked(true) give 5, and isFlipY() still reports false.
     */
    private int flags;
    private float scaleX;
    private float scaleY;
    private float translateX;
    private float translateY;
    private float rotation;
    private float skew;
    private long reserved;

    public ImageTransformRecord() {
        getHeader().setRecordType(61751);
    }

    @Override
    protected void read(BinaryReader reader) {
        flags = reader.readInt32();
        // The unsigned 32-bit value is turned back into bytes and read as a float, which keeps the
        // exact bit pattern instead of converting the number's value.
        scaleX = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        scaleY = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        translateX = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        translateY = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        rotation = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        skew = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        reserved = reader.readUInt32();
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeInt32(flags);
        // The float's bytes are read as an unsigned 32-bit integer and masked so that writeUInt32
        // receives the bit pattern unchanged.
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(scaleX), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(scaleY), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(translateX), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(translateY), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(rotation), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(skew), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(reserved & 0xFFFFFFFFL);
    }

    @Override
    public int getRecordSize() {
        // 8 fields of 4 bytes each (flags, six floats and reserved) make 32.
        return 32;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final float getTranslateX() {
        return translateX;
    }

    public final void setTranslateX(float value) {
        translateX = value;
    }

    public final float getTranslateY() {
        return translateY;
    }

    public final void setTranslateY(float value) {
        translateY = value;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        rotation = value;
    }

    public final float getSkew() {
        return skew;
    }

    public final void setSkew(float value) {
        skew = value;
    }

    public final long getReserved() {
        return reserved;
    }

    public final void setReserved(long value) {
        reserved = value;
    }

    public final boolean isFlipX() {
        // The test compares the masked value with the bit itself, so it is true exactly when that
        // one bit is set, whatever the other bits are.
        return (flags & 1) == 1;
    }

    public final void setFlipX(boolean value) {
        if (value == true) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
    }

    public final boolean isFlipY() {
        return (flags & 2) == 2;
    }

    public final void setFlipY(boolean value) {
        if (value == true) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
    }

    public final boolean isLocked() {
        return (flags & 4) == 4;
    }

    public final void setLocked(boolean value) {
        if (value == true) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    /**
     * Hidden, anchored, selected and grouped have setters only. Their bits can still be read back
     * through the flags word as it is written.
     */
    public final void setHidden(boolean value) {
        if (value == true) {
            flags |= 8;
        } else {
            flags &= ~8;
        }
    }

    public final void setAnchored(boolean value) {
        if (value == true) {
            flags |= 0x10;
        } else {
            flags &= ~0x10;
        }
    }

    public final void setSelected(boolean value) {
        if (value == true) {
            flags |= 0x40;
        } else {
            flags &= ~0x40;
        }
    }

    public final void setGrouped(boolean value) {
        if (value == true) {
            flags |= 0x80;
        } else {
            flags &= ~0x80;
        }
    }
}
