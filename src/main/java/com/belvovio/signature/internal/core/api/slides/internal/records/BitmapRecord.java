/*
 * Describes a bitmap with an id, width, height, depth, stride and a DibImage palette, on top of
 * the header fields inherited from BaseRecord.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class BitmapRecord extends BaseRecord {
    private int id;
    private short width;
    private short height;
    private short depth;
    /**
     * The stride is stored as given and is not derived from width or depth, so nothing here
     * recomputes it when either of those changes.
     */
    private short stride;
    /**
     * The palette is held by reference and stays null until setPalette is called.
     */
    private com.belvovio.signature.internal.bitmap3.DibImage palette;

    public BitmapRecord(RecordBase parent) {
        super(parent);
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final short getWidth() {
        return width;
    }

    public final void setWidth(short value) {
        width = value;
    }

    public final short getHeight() {
        return height;
    }

    public final void setHeight(short value) {
        height = value;
    }

    public final short getDepth() {
        return depth;
    }

    public final void setDepth(short value) {
        depth = value;
    }

    public final short getStride() {
        return stride;
    }

    public final void setStride(short value) {
        stride = value;
    }

    public final com.belvovio.signature.internal.bitmap3.DibImage getPalette() {
        return palette;
    }

    public final void setPalette(com.belvovio.signature.internal.bitmap3.DibImage value) {
        palette = value;
    }
}
