package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;

/**
 * Shape record with bounds, transformation matrix and original size.
 */
public class ShapeRecord {

    private int type;
    private String name;
    /**
     * The timestamp is stored as a raw long and is never converted or checked here.
     */
    private long timestamp;
    /**
     * This field is final and never null. setBounds overwrites its contents and does not replace
     * it.
     */
    private final RectangleF bounds = new RectangleF();
    private int order;
    private long length;
    private Matrix matrix;
    private float width;
    private float height;

    /**
     * Gets container type.
     *
     * @return Container type.
     */
    public final int getType() {
        return type;
    }

    /**
     * Sets container type.
     *
     * @param value Container type.
     */
    public final void setType(int value) {
        type = value;
    }

    /**
     * Gets container name
     *
     * @return Container name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets container name.
     *
     * @param value Container name.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Gets container timestamp
     *
     * @return Container timestamp.
     */
    public final long getTimestamp() {
        return timestamp;
    }


    /**
     * Sets container timestamp.
     *
     * @param value Container timestamp.
     */
    public final void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Gets shape record bounds.
     *
     * @return Shape record bounds.
     */
    public final RectangleF getBounds() {
        // Returns the stored instance, not a copy. A caller that changes it changes this record,
        // and a kept reference will also see later setBounds calls.
        return bounds;
    }

    /**
     * Sets shape record bounds.
     *
     * @param value Shape record bounds.
     */
    public final void setBounds(RectangleF value) {
        // Copies the argument's contents into the existing rectangle, so later changes to the
        // argument are not seen here. A null value throws NullPointerException.
        value.CloneTo(bounds);
    }

    /**
     * Gets index order
     *
     * @return index order
     */
    public final int getOrder() {
        return order;
    }

    /**
     * Sets index order
     *
     * @param value index order
     */
    public final void setOrder(int value) {
        order = value;
    }

    /**
     * Gets container length
     *
     * @return container length
     */
    public final long getLength() {
        return length;
    }

    /**
     * Sets container length
     *
     * @param value container length
     */
    public final void setLength(long value) {
        length = value;
    }

    /**
     * Gets corresponding transformation matrix.
     *
     * @return Corresponding transformation matrix.
     */
    public final Matrix getMatrix() {
        // The matrix is stored and returned by reference, unlike bounds, which is copied in.
        return matrix;
    }

    /**
     * Sets corresponding transformation matrix.
     *
     * @param value Corresponding transformation matrix.
     */
    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    /**
     * Gets original width.
     *
     * @return Original width.
     */
    public final float getWidth() {
        // Width and height are separate from bounds. setBounds never updates them, and they never
        // update bounds.
        return width;
    }

    /**
     * Sets original width.
     *
     * @param value Original width.
     */
    public final void setWidth(float value) {
        width = value;
    }

    /**
     * Gets original height.
     *
     * @return Original height.
     */
    public final float getHeight() {
        return height;
    }

    /**
     * Sets original height.
     *
     * @param value Original height.
     */
    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Returns a string that represents the current object ShapeRecord.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }
}
