/*
 * Holds a matrix, flags, opacity, scale and an array of GraphicsState stops on top of
 * OneEraCalendar. A second constructor supplies the fixed value 97 instead of a BlockHeader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;

public final class LightingParams extends OneEraCalendar {
    private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2();
    private int flags;
    private float opacity;
    private float scale;
    private GraphicsState[] stops;

    public LightingParams(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public LightingParams() {
        super(97);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 getMatrix() {
        return this.matrix;
    }

    /**
     * Writes into the final matrix through value.CloneTo, so the instance returned by getMatrix
     * never changes.
     */
    public void setMatrix(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 value) {
        value.CloneTo(this.matrix);
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public float getOpacity() {
        return this.opacity;
    }

    public void setOpacity(float value) {
        this.opacity = value;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public GraphicsState[] getStops() {
        return this.stops;
    }

    /**
     * The array is stored as passed, so later edits the caller makes to its elements are seen
     * here; opacity and scale are not range-checked either.
     */
    public void setStops(GraphicsState[] value) {
        this.stops = value;
    }
}
