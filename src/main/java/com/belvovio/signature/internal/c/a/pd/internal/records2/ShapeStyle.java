/*
 * Mutable style record whose two RectangleF2 values are copied on every get and set, while the
 * clip path and the layer array are shared by reference. The constructor creates both rectangles,
 * so the getters can clone them without a null check. toString goes through
 * ObjectDescriber.describeFields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

public class ShapeStyle implements Record {
    private RectangleF2 startMatrix;
    private RectangleF2 endMatrix;
    private ClipPath stroke;
    private int repeatCount;
    private FrameData[] layers;
    private boolean visible;

    public ShapeStyle() {
        // Initialized here so that getStartMatrix and getEndMatrix have a value to clone before
        // any setter runs.
        startMatrix = new RectangleF2();
        endMatrix = new RectangleF2();
    }

    public final RectangleF2 getStartMatrix() {
        // Returns a copy, so changing it does not alter this style; updates must go through
        // setStartMatrix.
        return startMatrix.Clone();
    }

    public final void setStartMatrix(RectangleF2 value) {
        // Stores a copy of the argument; a null value throws NullPointerException at Clone.
        startMatrix = value.Clone();
    }

    public final RectangleF2 getEndMatrix() {
        return endMatrix.Clone();
    }

    public final void setEndMatrix(RectangleF2 value) {
        endMatrix = value.Clone();
    }

    public final ClipPath getStroke() {
        return stroke;
    }

    public final void setStroke(ClipPath value) {
        stroke = value;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final void setRepeatCount(int value) {
        repeatCount = value;
    }

    public final FrameData[] getLayers() {
        return layers;
    }

    /**
     * Keeps the caller's array itself.
     */
    public final void setLayers(FrameData[] value) {
        layers = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }

    /**
     * Returns the same array as getLayers, not a copy or a merged list.
     */
    public FrameData[] getAllLayers() {
        return layers;
    }
}
