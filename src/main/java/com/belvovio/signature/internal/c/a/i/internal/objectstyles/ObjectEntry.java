package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;

/**
 * Entry with type, level, offset, length, label, transformation and visibility.
 */
public class ObjectEntry {
    /**
     * The number fields start at zero, the label and transform start as null, and visible starts
     * as false until it is set.
     */
    private int type;
    private int level;
    /**
     * Offset and length are long, so they can hold stream positions and sizes beyond the int
     * range.
     */
    private long offset;
    private long length;
    private String label;
    private Matrix transform;
    private boolean visible;

    /**
     * Gets entry type.
     *
     * @return Entry type.
     */
    public final int getType() {
        return type;
    }

    /**
     * Sets entry type.
     *
     * @param value Entry type.
     */
    public final void setType(int value) {
        type = value;
    }

    /**
     * Gets entry level.
     *
     * @return entry level.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets entry level.
     *
     * @param value Entry level.
     */
    public final void setLevel(int value) {
        level = value;
    }

    /**
     * Gets offset in the stream.
     *
     * @return Offset in the stream.
     */
    public final long getOffset() {
        return offset;
    }

    /**
     * Sets offset in the stream.
     *
     * @param value Offset in the stream.
     */
    public final void setOffset(long value) {
        offset = value;
    }

    /**
     * Gets length of data in stream.
     *
     * @return Length of data in the stream.
     */
    public final long getLength() {
        return length;
    }

    /**
     * Sets length of data in the stream.
     *
     * @param value Length of data in the stream.
     */
    public final void setLength(long value) {
        length = value;
    }

    /**
     * Gets label
     *
     * @return Label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Sets label
     *
     * @param value Label
     */
    public final void setLabel(String value) {
        label = value;
    }

    /**
     * Gets transformation matrix
     *
     * @return Transformation matrix
     */
    public final Matrix getTransform() {
        return transform;
    }

    /**
     * Sets transformation matrix
     *
     * @param value Transformation matrix
     */
    public final void setTransform(Matrix value) {
        transform = value;
    }

    /**
     * Gets visibility
     *
     * @return True if visible
     */
    public final boolean isVisible() {
        // A new entry reads as not visible until setVisible(true) is called.
        return visible;
    }

    /**
     * Sets visibility
     *
     * @param value Visibility
     */
    public final void setVisible(boolean value) {
        visible = value;
    }

    /**
     * Returns a string that represents the current object ObjectEntry.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

}
