package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;
import com.belvovio.signature.internal.c.a.pd.internal.records2.BitmapIndex;

/**
 * Describes paint settings.
 */
public class Paint2 {

    /**
     * kind is a signed byte, so a value above 127 coming from an int must be cast and reads back
     * negative. For example, 200 becomes -56.
     */
    private byte kind;
    /**
     * count, index, angle, scale and weight start at 0. No setter checks sign or range, so a
     * negative index is stored as given.
     */
    private int count;
    private int index;
    private float angle;
    private float scale;
    private double weight;
    /**
     * Null until set. paintValue, dashes, start and end are all stored by reference with no check.
     */
    private ModelValue paintValue;
    private int[] dashes;
    private BitmapIndex start;
    private BitmapIndex end;

    /**
     * Gets or sets the kind.
     *
     * @return The kind.
     */
    public final byte getKind() {
        return kind;
    }

    /**
     * Sets the kind.
     *
     * @param value The kind.
     */
    public final void setKind(byte value) {
        kind = value;
    }

    /**
     * Gets or sets the number of repetitions.
     *
     * @return The number of repetitions.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the number of repetitions.
     *
     * @param value The number of repetitions.
     */
    public final void setCount(int value) {
        count = value;
    }

    /**
     * Gets index in the array of paints.
     *
     * @return Index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets index in the array of paints.
     *
     * @param value Index.
     */
    public final void setIndex(int value) {
        index = value;
    }

    /**
     * Gets or sets the angle.
     *
     * @return The angle.
     */
    public final float getAngle() {
        return angle;
    }

    /**
     * Sets the angle.
     *
     * @param value The angle.
     */
    public final void setAngle(float value) {
        angle = value;
    }

    /**
     * Gets or sets the scaling factor.
     *
     * @return The scaling factor.
     */
    public final float getScale() {
        return scale;
    }

    /**
     * Sets the scaling factor.
     *
     * @param value The scaling factor.
     */
    public final void setScale(float value) {
        scale = value;
    }

    /**
     * Gets or sets the weight.
     *
     * @return The weight.
     */
    public final double getWeight() {
        return weight;
    }

    /**
     * Sets the weight.
     *
     * @param value The weight.
     */
    public final void setWeight(double value) {
        weight = value;
    }

    /**
     * Gets or sets the paint value.
     *
     * @return The paint value.
     */
    public final ModelValue getPaintValue() {
        return paintValue;
    }

    /**
     * Sets the paint value.
     *
     * @param value The paint value.
     */
    public final void setPaintValue(ModelValue value) {
        paintValue = value;
    }

    /**
     * Gets or sets the dashes.
     *
     * @return The dashes.
     */
    public final int[] getDashes() {
        // Returns the stored array, so changing an entry changes this paint's dashes.
        return dashes;
    }

    /**
     * Sets the dashes.
     *
     * @param value The dashes.
     */
    public final void setDashes(int[] value) {
        dashes = value;
    }

    /**
     * Gets start bitmap index.
     *
     * @return Start bitmap index.
     */
    public final BitmapIndex getStart() {
        return start;
    }

    /**
     * Sets start bitmap index.
     *
     * @param value Start bitmap index.
     */
    public final void setStart(BitmapIndex value) {
        start = value;
    }

    /**
     * Gets end bitmap index.
     *
     * @return the end bitmap index.
     */
    public final BitmapIndex getEnd() {
        return end;
    }

    /**
     * Sets end bitmap index.
     *
     * @param value the end bitmap index.
     */
    public final void setEnd(BitmapIndex value) {
        end = value;
    }

    /**
     * The text comes from ObjectDescriber working over the fields; no field is listed by hand
     * here.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
