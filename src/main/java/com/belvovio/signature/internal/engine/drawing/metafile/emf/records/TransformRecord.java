/*
 * Holds x and y scale factors, an order number and a matrix ByteSink created for each record, with
 * two flag tests.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class TransformRecord extends BaseRecord {
    private float scaleX;
    private float scaleY;
    /**
     * Assigned only in the constructor, so getMatrix never returns null.
     */
    private ByteSink matrix;
    private int order;


    public TransformRecord(Record source) {
        super(source);
        matrix = new ByteSink();
    }

    public final boolean isEnabled() {
        // Bit 14 (0x4000) is enabled here and bit 15 (0x8000) is visible, the reverse of
        // ShadowRecord's layout; flags 0x8000 read visible but not enabled.
        return hasFlag(0x0E);
    }


    public final boolean isVisible() {
        return hasFlag(0x0F);
    }


    public final float getScaleX() {
        return scaleX;
    }


    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }


    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final ByteSink getMatrix() {
        return matrix;
    }

    public final void copyMatrixTo(ByteSink dest) {
        // Passes this record's matrix to dest.copyTo, so the direction of the copy is set by
        // ByteSink.copyTo.
        dest.copyTo(matrix);
    }


    public final int getOrder() {
        return order;
    }


    public final void setOrder(int value) {
        order = value;
    }

}
