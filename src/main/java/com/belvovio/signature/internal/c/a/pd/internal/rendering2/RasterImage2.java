/*
 * Carries a raster image as a raw byte buffer plus the numbers needed to read it (width, height,
 * stride, bits per component and data length), along with an int palette and a list of ColorInfo
 * entries. Every property is a plain field with a getter and setter. Nothing here checks that the
 * buffer length, stride and dimensions agree, so callers must keep them consistent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;

public class RasterImage2 extends ManagedDisposable {

    private int stride;

    private int bitsPerComponent;

    private int dataLength;

    private byte[] buffer;

    private int[] palette;

    private int width;

    private int height;

    private ObjectList<ColorInfo> entries;

    public final byte[] getBuffer() {
        return buffer;
    }

    public final void setBuffer(byte[] value) {
        buffer = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getStride() {
        return stride;
    }

    public final void setStride(int value) {
        stride = value;
    }

    public final int getBitsPerComponent() {
        return bitsPerComponent;
    }

    public final void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    public final int getDataLength() {
        return dataLength;
    }

    public final void setDataLength(int value) {
        dataLength = value;
    }

    public final int[] getPalette() {
        return palette;
    }

    public final void setPalette(int[] value) {
        palette = value;
    }

    public final ObjectList<ColorInfo> getEntries() {
        return entries;
    }

    public final void setEntries(ObjectList<ColorInfo> value) {
        entries = value;
    }

    /**
     * Only the buffer, palette and entries references are dropped. The numeric fields keep their
     * last values, so width, height and stride still read back after release.
     */
    @Override
    protected void releaseManagedResources() {
        buffer = null;
        palette = null;
        entries = null;
    }
}
