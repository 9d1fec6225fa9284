/*
 * Base for layer records: an edge rectangle, blend mode, clipping byte and channel data, plus a
 * fixed data size chosen by the subclass. Subclasses implement writeTo by calling
 * writeCommonFields first and then writing their own fields. Copies are made through deepClone,
 * which starts from Object.clone so the copy keeps the subclass type. It then duplicates the
 * channel data array.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public abstract class LayerRecord implements Cloneable {
    private final int dataSize;
    private int top;
    private int left;
    private int bottom;
    private int right;
    private byte blendMode;
    private byte clipping;
    private byte[] channelData;

    protected LayerRecord(int dataSize) {
        // Only sizes 0, 20 and 36 are accepted; any other value throws before the field is set.
        if (dataSize != 0 && dataSize != 20 && dataSize != 36) {
            throw new ArgumentOutOfRangeException("dataSize");
        }
        this.dataSize = dataSize;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public byte getBlendMode() {
        return this.blendMode;
    }

    public void setBlendMode(byte value) {
        this.blendMode = value;
    }

    public byte getClipping() {
        return this.clipping;
    }

    public void setClipping(byte value) {
        this.clipping = value;
    }

    public byte[] getChannelData() {
        return this.channelData;
    }

    public void setChannelData(byte[] value) {
        this.channelData = value;
    }

    /**
     * Width and height here are plain differences, unlike getWidth and getHeight, which take
     * absolute values. With left 30 and right 10, this rectangle has width -20 while getWidth
     * returns 20.
     */
    public final Rectangle getBounds() {
        return new Rectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
    }

    public final void setBounds(Rectangle rect) {
        this.left = rect.getLeft();
        this.top = rect.getTop();
        this.right = rect.getRight();
        this.bottom = rect.getBottom();
    }

    public final int getWidth() {
        return MathUtils.abs(this.right - this.left);
    }

    public final int getHeight() {
        return MathUtils.abs(this.bottom - this.top);
    }

    /**
     * Null yields null; anything else yields its deepClone.
     */
    public static LayerRecord copyOf(LayerRecord value) {
        return value == null ? null : value.deepClone();
    }

    /**
     * Object.clone first copies every field, and then channelData gets its own array, so edits to
     * one record's channel bytes do not show in the other.
     */
    public LayerRecord deepClone() {
        LayerRecord result = (LayerRecord) cloneShallow();
        result.channelData = channelData.clone();
        return result;
    }

    public abstract void writeTo(StreamContainer data);

    /**
     * Package-private, so only classes in this package call it. It writes the data size, the edges
     * as top, left, bottom and right, then blend mode and clipping.
     */
    void writeCommonFields(StreamContainer data) {
        data.write(BitConverter2.intToBytes(this.dataSize));
        data.write(BitConverter2.intToBytes(this.top));
        data.write(BitConverter2.intToBytes(this.left));
        data.write(BitConverter2.intToBytes(this.bottom));
        data.write(BitConverter2.intToBytes(this.right));
        data.writeByte(this.blendMode);
        data.writeByte(this.clipping);
    }

    /**
     * Wraps the checked CloneNotSupportedException; because this class implements Cloneable,
     * Object.clone is not expected to throw it.
     */
    protected Object cloneShallow() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException err) {
            throw new IllegalStateException(err);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
