/*
 * Holds a packed bitmap with its stride, width and height, and turns it into a paint. createPaint
 * wraps the bytes in a RasterImage2 that carries the offset, angle, fill color and hidden flag
 * inherited from PaintBase, and places it inside a Color2 set to model 5. When the inherited
 * shaded flag is on, transformData first builds an inverted copy of the bits. The flipped and
 * dirty flags are only stored here; SizedPixelBrush reads flipped.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.BitPacker;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.RasterImage2;

public class PixelBrush extends PaintBase {
    int stride;
    public int width;
    public int height;
    public byte[] data;
    boolean flipped;
    private boolean dirty = false;

    @Override
    public Color2 createPaint() {
        Color2 aColor = new Color2();
        aColor.setModel(5);
        byte[] tempData = this.data;
        // The stored data is left as it is; only the image receives the inverted copy.
        if (this.shaded) {
            tempData = this.transformData(this.data);
        }
        RasterImage2 imageData = new RasterImage2(this.width, this.height, tempData);
        imageData.setOffsetX(this.offset.getX());
        imageData.setOffsetY(this.offset.getY());
        imageData.setAngle(this.angle);
        imageData.setFillColor(this.fillColor);
        imageData.setHidden(this.hidden);
        aColor.setImage(imageData);
        return aColor;
    }

    public int getStride() {
        return this.stride;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public void setFlipped(boolean value) {
        this.flipped = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public PixelBrush(int kind) {
        super(kind);
    }

    public PixelBrush(int kind, int stride) {
        super(kind);
        this.stride = stride;
    }

    public PixelBrush(int kind, int stride, int width, int height, byte[] data) {
        super(kind);
        this.stride = stride;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * Unpacks the bytes into one entry per bit, turns each 1 into 0 and every other value into 1,
     * then packs the rows back using width and height. For example, the bits 1,0,0 become 0,1,1.
     */
    protected final byte[] transformData(byte[] original) {
        final byte[] bits = BitPacker.toBitArray(original);
        final byte[] temp = new byte[bits.length];
        for (int n = 0; n < bits.length; n++) {
            temp[n] = (bits[n] & 0xFF) == 0x01 ? (byte) 0x00 : (byte) 0x01;
        }

        return BitPacker.packBitRows(temp, this.width, this.height);
    }
}
