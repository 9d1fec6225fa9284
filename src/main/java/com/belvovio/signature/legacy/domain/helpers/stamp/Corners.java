package com.belvovio.signature.legacy.domain.helpers.stamp;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Corners
 */
@Public
public class Corners implements ICloneable, Cloneable {

    /**
     * An empty corners.
     */
    public static final Corners Empty=new Corners(0.0);

    /**
     * "all" holds a common value only after setAll; any single-corner setter resets it to 0. So
     * all == 0 means either four zero corners or corners set one by one.
     */
    private double all;
    private double topLeft;
    private double topRight;
    private double bottomLeft;
    private double bottomRight;

    /**
     * All 4 corners.
     */
    @Public
    public final double getAll() {
        return allValue();
    }
    @Public
    public final void setAll(double value) {
        // Writes all five fields so every getter agrees with the common value.
        setAllValue(value);
        setTopLeftValue(value);
        setTopRightValue(value);
        setBottomLeftValue(value);
        setBottomRightValue(value);
    }

    /**
     * Top-Left corner.
     */
    @Public
    public final double getTopLeft() {
        return topLeftValue();
    }
    @Public
    public final void setTopLeft(double value) {
        // The corners may now differ, so the common value is reset to 0.
        setTopLeftValue(value);
        setAllValue(0);
    }

    /**
     * Top-Right corner.
     */
    @Public
    public final double getTopRight() {
        return topRightValue();
    }
    @Public
    public final void setTopRight(double value) {
        setTopRightValue(value);
        setAllValue(0);
    }

    /**
     * Bottom-Left corner.
     */
    @Public
    public final double getBottomLeft() {
        return bottomLeftValue();
    }
    @Public
    public final void setBottomLeft(double value) {
        setBottomLeftValue(value);
        setAllValue(0);
    }

    /**
     * Bottom-Right corner.
     */
    @Public
    public final double getBottomRight() {
        return bottomRightValue();
    }
    @Public
    public final void setBottomRight(double value) {
        setBottomRightValue(value);
        setAllValue(0);
    }

    /**
     * A field-by-field clone is enough here because every field is a primitive double, so the copy
     * shares no state.
     */
    @Override
    @Public
    public final Object deepClone(){
        return copy();
    }

    /**
     * Initializes a new instance of the {@link Corners} class.
     */
    @Public
    public Corners() {
        // Fields already default to 0; every corner is 0 as well.
        setAllValue(0);
    }

    /**
     * Initializes a new instance of the {@link Corners} class.
     *
     * @param value The common value.
     */
    @Public
    public Corners(double value) {
        // For example, new Corners(5) prints as (5,5,5,5,5).
        setAll(value);
    }

    /**
     * Initializes a new instance of the {@link Corners} class.
     *
     * @param topLeft     The Top-Left corner.
     * @param topRight    The Top-Right corner.
     * @param bottomLeft  The Bottom-Left corner.
     * @param bottomRight The Bottom-Right corner.
     */
    @Public
    public Corners(double topLeft, double topRight, double bottomLeft, double bottomRight) {
        // Each setter resets "all" to 0, so even four equal values leave it at 0: new
        // Corners(3,3,3,3) prints as (0,3,3,3,3).
        setTopLeft(topLeft);
        setTopRight(topRight);
        setBottomLeft(bottomLeft);
        setBottomRight(bottomRight);
    }

    private double allValue() {
        return all;
    }
    private void setAllValue(double value) {
        all = value;
    }

    private double topLeftValue() {
        return topLeft;
    }
    private void setTopLeftValue(double value) {
        topLeft = value;
    }

    private double topRightValue() {
        return topRight;
    }
    private void setTopRightValue(double value) {
        topRight = value;
    }

    private double bottomLeftValue() {
        return bottomLeft;
    }
    private void setBottomLeftValue(double value) {
        bottomLeft = value;
    }

    private double bottomRightValue() {
        return bottomRight;
    }
    private void setBottomRightValue(double value) {
        bottomRight = value;
    }

    /**
     * Returns a {@code String} that represents this instance.
     *
     * @return A {@code String} that represents this instance.
     */
    @Public
    @Override
    public String toString() {
        // Order is all, top-left, top-right, bottom-left, bottom-right.
        return StringExtensions.format("({0},{1},{2},{3},{4})", getAll(), getTopLeft(), getTopRight(), getBottomLeft(), getBottomRight());
    }

    protected Object copy(){
        try
        {
            // The class implements Cloneable, so the catch below is only a path to an unchecked
            // exception.
            return this.clone();
        }
        catch (CloneNotSupportedException e1)
        {
            throw new IllegalStateException(e1);
        }
    }
}
