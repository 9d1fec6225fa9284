/*
 * Holds layer values as a RecordBase record: index, pitch, depth, width, height, an origin and a
 * transform point, and a palette block. Origin and transform pass through Point2.Clone on both get
 * and set, while the palette DataBlock is kept by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

/// Layer header
public class LayerInfo2 extends RecordBase {
    /// Index
    private int index;
    /// Pitch
    private int pitch;
    /// Depth
    private int depth;

    /// Origin
    private Point2 origin = new Point2();
    /// Width
    private int width;
    /// Height
    private int height;

    /// Transform
    private Point2 transform = new Point2();
    /// Palette information
    private DataBlock palette;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    /**
     * pitch is stored as given and is not computed from width or depth, so callers must keep these
     * consistent themselves.
     */
    public final int getPitch() {
        return pitch;
    }

    public final void setPitch(int value) {
        pitch = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final Point2 getOrigin() {
        return origin.Clone();
    }

    /**
     * A null value throws NullPointerException, since Clone is called on it before assignment;
     * setTransform behaves the same way.
     */
    public final void setOrigin(Point2 value) {
        origin = value.Clone();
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

    public final Point2 getTransform() {
        return transform.Clone();
    }

    public final void setTransform(Point2 value) {
        transform = value.Clone();
    }

    /**
     * Returns null until setPalette is called, because the field has no initializer.
     */
    public final DataBlock getPalette() {
        return palette;
    }

    public final void setPalette(DataBlock value) {
        palette = value;
    }
}
