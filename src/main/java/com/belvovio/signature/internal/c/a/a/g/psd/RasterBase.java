/*
 * Shared base for raster byte stores. It keeps the image size and bit depth, plus the row byte
 * count derived from them. setData checks a whole-image write and routes it to the subclass's
 * writeBytes. Each subclass decides through needsCopy whether setData clones the input first.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.vendor.imaging.drawing.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

public abstract class RasterBase {
    private Size2 imageSource;
    private int bitDepth;
    private int stride;

    protected RasterBase(Size2 size, int bitDepth) {
        this.imageSource = size.copy();
        this.bitDepth = bitDepth;
        this.stride = TiffStrings.getRowByteCount(size, bitDepth);
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public int getStride() {
        return this.stride;
    }

    public Size2 getImage() {
        // Returns a copy so callers cannot change the stored size.
        return this.imageSource.copy();
    }

    protected abstract boolean needsCopy();

    public abstract byte[] getBytes();

    public void setData(byte[] bytes) {
        // Multiplied as a long so a large stride times height cannot overflow before the
        // comparison.
        long expectedLength = (long) this.stride * this.getImage().getHeight();
        if (bytes.length != expectedLength)
            throw new ArgumentException2("Array length is not equal to image length.", "array");
        if (this.needsCopy())
            bytes = bytes.clone();
        this.writeBytes(bytes);
    }

    public abstract void writeBytes(byte[] bytes);

    public abstract void readBytes(byte[] bytes);
}
