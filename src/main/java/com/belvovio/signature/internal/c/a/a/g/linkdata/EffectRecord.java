/*
 * A mutable record of two shorts, five ints and two flags that serializes to a fixed 26 bytes.
 * Callers fill it through the setters and then call write. TextFrameRecord writes each of its
 * entries this way and counts 26 bytes per entry in its length.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class EffectRecord {
    private short kind;
    private short width;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int spacing;
    private boolean visible;
    private boolean locked;

    public short getKind() {
        return kind;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setLeft(int value) {
        left = value;
    }

    public void setKind(short value) {
        kind = value;
    }

    public void setWidth(short value) {
        width = value;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setTop(int value) {
        top = value;
    }

    public void setRight(int value) {
        right = value;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public void setSpacing(int value) {
        spacing = value;
    }

    /**
     * Writes in a fixed order: kind and width as shorts, then left, top, right, bottom and spacing
     * as ints, then visible and locked as one byte each (1 for true, 0 for false). That makes 4 +
     * 20 + 2 = 26 bytes. A null stream throws before anything is written.
     */
    public void write(StreamSlice streamContainer, int signatureCode) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        streamContainer.write(ByteConverter.shortToBytes(kind));
        streamContainer.write(ByteConverter.shortToBytes(width));
        streamContainer.write(ByteConverter.intToBytes(left));
        streamContainer.write(ByteConverter.intToBytes(top));
        streamContainer.write(ByteConverter.intToBytes(right));
        streamContainer.write(ByteConverter.intToBytes(bottom));
        streamContainer.write(ByteConverter.intToBytes(spacing));
        streamContainer.writeByte(visible ? (byte) 1 : (byte) 0);
        streamContainer.writeByte(locked ? (byte) 1 : (byte) 0);
    }
}
