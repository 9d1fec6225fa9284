package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a Padding (left, top, right, bottom)
 */
@Public
public class Padding implements ICloneable, Cloneable {
    /**
     * Gets or sets padding value for all sides
     */
    private int allValue;

    /**
     * Non-zero only after setAll or the one-value constructor; any single-side setter resets it to
     * 0.
     */
    @Public
    public final int getAll() {
        return allValue();
    }

    @Public
    public final void setAll(int value) {
        // Writes the summary and all four sides, so Padding(3) reports 3 on every side.
        setAllValue(value);
        setLeftValue(value);
        setRightValue(value);
        setTopValue(value);
        setBottomValue(value);
    }

    /**
     * Gets or sets left padding value
     */
    private int leftValue;

    @Public
    public final int getLeft() {
        return leftValue();
    }

    @Public
    public final void setLeft(int value) {
        // Clears the summary but keeps the other sides.
        setLeftValue(value);
        setAllValue(0);
    }

    /**
     * Gets or sets right padding value
     */
    private int rightValue;

    @Public
    public final int getRight() {
        return rightValue();
    }

    @Public
    public final void setRight(int value) {
        setRightValue(value);
        setAllValue(0);
    }

    /**
     * Gets or sets top padding value
     */
    private int topValue;

    @Public
    public final int getTop() {
        return topValue();
    }

    @Public
    public final void setTop(int value) {
        setTopValue(value);
        setAllValue(0);
    }

    /**
     * Gets or sets bottom padding value
     */
    private int bottomValue;

    @Public
    public final int getBottom() {
        return bottomValue();
    }

    @Public
    public final void setBottom(int value) {
        setBottomValue(value);
        setAllValue(0);
    }

    /**
     * Gets the total horizontal padding.
     */
    @Public
    public final int getHorizontal() {
        // Sums left and right only; the summary value is not added. Padding(5) gives 10.
        return getRight() + getLeft();
    }

    /**
     * Gets the total vertical padding.
     */
    @Public
    public final int getVertical() {
        return getTop() + getBottom();
    }

    /**
     * One shared instance whose setters are public, so any change made through it is seen by every
     * holder of Empty.
     */
    public static final Padding Empty = new Padding();

    static {
        Empty.setAll(0);
    }

    /**
     * Creates a copy of this object.
     */
    @Override
    @Public
    public final Object deepClone() {
        // All fields are primitive ints, so the field-by-field copy from clone shares no state
        // with this object.
        return copy();
    }

    @Public
    public Padding() {
        setAllValue(0);
    }

    /**
     * Initializes a new instance of the class using the same value for all four sides.
     *
     * @param value the value used to initialize all four sides.
     */
    @Public
    public Padding(int value) {
        setAll(value);
    }

    /**
     * Initializes a new instance of the class using different values for all four sides.
     *
     * @param left   the left padding value.
     * @param right  the right padding value.
     * @param top    the top padding value.
     * @param bottom the bottom padding value.
     */
    @Public
    public Padding(int left, int right, int top, int bottom) {
        // The argument order is left, right, top, bottom, which differs from the toString order of
        // left, top, right, bottom.
        setLeft(left);
        setRight(right);
        setTop(top);
        setBottom(bottom);
    }

    private int allValue() {
        return allValue;
    }

    private void setAllValue(int value) {
        allValue = value;
    }

    private int leftValue() {
        return leftValue;
    }

    private void setLeftValue(int value) {
        leftValue = value;
    }

    private int rightValue() {
        return rightValue;
    }

    private void setRightValue(int value) {
        rightValue = value;
    }

    private int topValue() {
        return topValue;
    }

    private void setTopValue(int value) {
        topValue = value;
    }

    private int bottomValue() {
        return bottomValue;
    }

    private void setBottomValue(int value) {
        bottomValue = value;
    }

    public final boolean isNotEmpty() {
        // True for any non-zero value, including negative ones.
        return getAll() != 0 || getLeft() != 0 || getTop() != 0 || getRight() != 0 || getBottom() != 0;
    }

    /**
     * Converts this object to string
     *
     * @return string representation of this object
     */
    @Override
    @Public
    public String toString() {
        // Placeholder {0} is not used, so the summary value is not printed: Padding(1,2,3,4)
        // prints (1,3,2,4).
        return StringExtensions.format("({1},{2},{3},{4})", getAll(), getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Creates a copy of this object.
     */
    protected Object copy() {
        try {
            // The class implements Cloneable, so the catch branch is never reached.
            return this.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
