package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Shape fill style.
 */
public final class ShapeFillStyle implements IGenericCloneable {
    private LineStyle3 fill;
    private double alpha;

    /**
     * Initializes new instance of <see cref="ShapeFillStyle"/> class.
     * 
     * @param fill Shape fill.
     * @param alpha Alpha value.
     */
    public ShapeFillStyle(LineStyle3 fill, double alpha) {
        // Goes through the setters so that the null check and the alpha check also apply at
        // construction.
        this.setFill(fill);
        this.setAlpha(alpha);
    }

    /**
     * Gets or sets shape fill.
     */
    public LineStyle3 getFill() {
        return this.fill;
    }

    public void setFill(LineStyle3 value) {
        if (null == value) {
            throw new ArgumentNullException("value");
        }
        this.fill = value;
    }

    /**
     * Gets or sets shape fill alpha.
     */
    public double getAlpha() {
        return this.alpha;
    }

    /**
     * Any value that NumberValidator does not accept is rejected, leaving the previous alpha
     * unchanged.
     */
    public void setAlpha(double value) {
        if (!NumberValidator.isValid(value)) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.alpha = value;
    }

    /**
     * Creates a deep copy of the current instance.
     * 
     * @return new <see cref="ShapeFillStyle"/> object that is a copy of the current instance.
     */
    public ShapeFillStyle duplicate() {
        // Calls copy() on the fill rather than passing the same reference, then re-runs both
        // setter checks through the constructor.
        return new ShapeFillStyle(this.getFill().copy(), this.getAlpha());
    }

    @Override
    public Object cloneT() {
        return duplicate();
    }
}
