package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Style that holds a fill.
 */
public final class FillableStyle extends StringValue {
    private TextFormat fill;

    /**
     * Gets the fill.
     * 
     * @return The fill.
     */
    public final TextFormat getFill() {
        return this.fill;
    }

    /**
     * Sets the fill; a copy of the value is stored.
     * 
     * @param value The fill.
     */
    public final void setFill(TextFormat value) {
        // When the same reference is passed in, it returns early and skips a deep copy of its own
        // fill.
        if (value == this.fill) {
            return;
        }

        // A deep copy is stored, so later changes to the caller's object do not reach this style.
        // null clears the fill.
        this.fill = value != null ? value.deepCopy() : null;
    }

    /**
     * Makes a copy.
     * 
     * @return Returns copy of this object.
     */
    @Override
    public StyleCopy copy() {
        return new FillableStyle(this);
    }

    /**
     * Initializes a new instance of the {@link FillableStyle} class as a copy of another one.
     * 
     * @param other The other object.
     */
    private FillableStyle(FillableStyle other) {
        super(other);
        // Goes through setFill, so the new style gets its own deep copy of the fill instead of
        // sharing one.
        this.setFill(other.getFill());
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
