package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a Corners (all, topLeft, topRight, bottomLeft, bottomRight)
 */
@Public
public class Corners implements ICloneable, Cloneable {
    /**
     * Gets or sets corner value of All corners
     */
    private double allValue;

    /**
     * Non-zero only after setAll or the one-value constructor; any single-corner setter resets it
     * to 0.
     */
    @Public
    public final double getAll() {
        return allValue();
    }

    @Public
    public final void setAll(double value) {
        // Writes the summary and all four corners, so after setAll(5) every getter returns 5.
        setAllValue(value);
        setTopLeftValue(value);
        setTopRightValue(value);
        setBottomLeftValue(value);
        setBottomRightValue(value);
    }

    /**
     * Gets or sets corner value of the TopLeft corner
     */
    private double topLeftValue;

    @Public
    public final double getTopLeft() {
        return topLeftValue();
    }

    @Public
    public final void setTopLeft(double value) {
        setTopLeftValue(value);
        // Clears the summary but keeps the other corners: setAll(4) then setTopLeft(2) prints
        // (0,2,4,4,4).
        setAllValue(0);
    }

    /**
     * Gets or sets corner value of the TopRight corner
     */
    private double topRightValue;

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
     * Gets or sets corner value of the BottomLeft corner
     */
    private double bottomLeftValue;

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
     * Gets or sets corner value of the BottomRight corner
     */
    private double bottomRightValue;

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
     * One shared instance whose setters are public, so any change made through it is seen by every
     * holder of Empty.
     */
    public static final Corners Empty = new Corners();

    static {
        // Sets all five values to 0 explicitly when the class loads.
        Empty.setAll(0);
    }

    /**
     * Creates a copy of this object.
     */
    @Override
    @Public
    public final Object deepClone() {
        // All fields are primitive doubles, so the field-by-field copy from clone shares no state
        // with this object.
        return copy();
    }

    @Public
    public Corners() {
        // The corner fields start at the Java default of 0.
        setAllValue(0);
    }

    /**
     * Initializes a new instance of the class using the same value for all four corners
     *
     * @param allCornerValue the value used to initialize all four corners.
     */
    @Public
    public Corners(int allCornerValue) {
        // The int argument is widened to double for every corner.
        setAll(allCornerValue);
    }

    /**
     * Initializes a new instance of the class with different values and directions of corners.
     * A parameters sets in such corner sequence: top left, top right, bottom left, bottom right
     *
     * @param topLeftValue     the value of the top left corner radius.
     * @param topRightValue    the value of the top right corner radius.
     * @param bottomLeftValue  the value of the bottom left corner radius.
     * @param bottomRightValue the value of the bottom right corner radius.
     */
    @Public
    public Corners(int topLeftValue, int topRightValue, int bottomLeftValue, int bottomRightValue) {
        // Uses the per-corner setters, so the summary value stays 0 even when all four arguments
        // are equal.
        setTopLeft(topLeftValue);
        setTopRight(topRightValue);
        setBottomLeft(bottomLeftValue);
        setBottomRight(bottomRightValue);
    }

    private double allValue() {
        return allValue;
    }

    private void setAllValue(double value) {
        allValue = value;
    }

    private double topLeftValue() {
        return topLeftValue;
    }

    private void setTopLeftValue(double value) {
        topLeftValue = value;
    }

    private double topRightValue() {
        return topRightValue;
    }

    private void setTopRightValue(double value) {
        topRightValue = value;
    }

    private double bottomLeftValue() {
        return bottomLeftValue;
    }

    private void setBottomLeftValue(double value) {
        bottomLeftValue = value;
    }

    private double bottomRightValue() {
        return bottomRightValue;
    }

    private void setBottomRightValue(double value) {
        bottomRightValue = value;
    }

    /**
     * Converts this object to string
     *
     * @return string representation of this object
     */
    @Override
    @Public
    public String toString() {
        // Output order is all, top left, top right, bottom left, bottom right.
        return StringExtensions.format("({0},{1},{2},{3},{4})", getAll(), getTopLeft(), getTopRight(), getBottomLeft(),
                getBottomRight());
    }

    /**
     * Creates a copy of this object.
     */
    protected Object copy() {
        try {
            // The class implements Cloneable, so the catch branch is never reached; it only
            // satisfies the checked exception.
            return this.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
