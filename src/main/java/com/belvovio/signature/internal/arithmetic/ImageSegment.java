/*
 * Holds one numbered segment: its index, a size value and an optional Bitmap2. allocate sets the
 * index and attaches a new empty Bitmap2, while the no-argument constructor leaves the bitmap
 * null. copy builds a new segment with the same index and size and the duplicate of the bitmap
 * when one exists.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;

public class ImageSegment extends ImageNodeBase {
    private int index;
    private long size;
    private Bitmap2 bitmap;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        if (this.index != value) {
            this.index = value;
        }
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long value) {
        if (this.size != value) {
            this.size = value;
        }
    }

    public Bitmap2 getBitmap() {
        return this.bitmap;
    }

    private void setBitmap(Bitmap2 value) {
        if (this.bitmap != value) {
            this.bitmap = value;
        }
    }

    public ImageSegment(int index) {
        allocate(index);
    }

    /**
     * The result ends up holding bitmap.duplicate() rather than this segment's own Bitmap2
     * reference. A null bitmap stays null.
     */
    public ImageSegment copy() {
        ImageSegment result = new ImageSegment();
        result.bitmap = this.bitmap;
        result.setBitmap(this.bitmap);
        result.setIndex(this.index);
        result.setSize(this.size);
        if (result.bitmap != null) {
            result.bitmap = result.bitmap.duplicate();
        }
        return result;
    }

    public ImageSegment allocate(int newIndex) {
        setIndex(newIndex);
        this.bitmap = new Bitmap2();
        return this;
    }

    /**
     * Segments built here have no bitmap, and TiledImage skips such segments when rendering.
     */
    public ImageSegment() {
        setIndex(0);
        this.bitmap = null;
    }
}
