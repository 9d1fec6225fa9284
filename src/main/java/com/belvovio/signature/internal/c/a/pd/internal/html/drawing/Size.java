package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * The size of an object.
 */
public class Size implements Cloneable {

    /**
     * Both fields are never null once constructed, because every write goes through a setter that
     * rejects null.
     */
    private Length height;
    private Length width;

    /**
     * Initializes a new instance of the Size class with default values.
     */
    public Size() {
        this(0, 0);
    }

    /**
     * Initializes a new instance of the Size class by using the specified width and height values in pixels.
     *
     * @param width  The width of the size.
     * @param height The height of the size.
     */
    public Size(int width, int height) {
        // The int values are taken as pixels and stored as Length values with UnitType.PX.
        this(Unit.fromPixels(width), Unit.fromPixels(height));
    }

    /**
     * Initializes a new instance of the Size class by using the specified width and height.
     *
     * @param width  The width of the size.
     * @param height The height of the size.
     */
    public Size(Length width, Length height) {
        // These checks fail before any field is assigned, so a bad argument leaves no half-built
        // object.
        ArgumentValidator.requireNonNull(width, "width");
        ArgumentValidator.requireNonNull(height, "height");

        setWidth(width);
        setHeight(height);
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    public Length getHeight() {
        return this.height;
    }

    /**
     * Sets the height.
     *
     * @param value The height.
     */
    public void setHeight(Length value) {
        ArgumentValidator.requireNonNull(value, "value");
        this.height = value;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    public Length getWidth() {
        return this.width;
    }

    /**
     * Sets the width.
     *
     * @param value The width.
     */
    public void setWidth(Length value) {
        ArgumentValidator.requireNonNull(value, "value");
        this.width = value;
    }

    /**
     * The memberwise copy shares the width and height references, so new Length instances are
     * built from value and unit type. The clone then holds its own objects rather than the
     * original's.
     */
    public Size deepClone() {
        Size clone = (Size) this.memberwiseClone();

        // Clone width and height
        clone.setWidth(new Length(this.getWidth().getValue(), this.getWidth().getUnitType()));
        clone.setHeight(new Length(this.getHeight().getValue(), this.getHeight().getUnitType()));

        return clone;
    }

    /**
     * Size implements Cloneable, so the checked exception is not expected here; it is rethrown
     * unchecked if it ever occurs.
     */
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
