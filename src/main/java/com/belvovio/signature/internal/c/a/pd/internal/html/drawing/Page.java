package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * Represents a page meta-data.
 */
public class Page implements Cloneable {
    /**
     * Neither field is ever null, because the setters reject null.
     */
    private Size size;
    private Margin margin;

    /**
     * Initializes a new instance of the {@link Page} class.
     *
     * @param size A size.
     */
    public Page(Size size, Margin margin) {
        setSize(size);
        setMargin(margin);
    }

    /**
     * Initializes a new instance of the {@link Page} class.
     *
     * @param size A size.
     */
    public Page(final Size size) {
        // The default margin is auto on all sides.
        this(size, new Margin());
    }

    /**
     * Initializes a new instance of the {@link Page} class.
     */
    public Page(final Margin margin) {
        // Defaults to A4, 210 by 297 millimetres.
        this(getA4(), margin);
    }

    /**
     * Initializes a new instance of the {@link Page} class.
     */
    public Page() {
        this(getA4(), new Margin());
    }


    /**
     * Builds a new Size on every call, so pages never share one.
     */
    private static Size getA4() {
        return new Size(Unit.fromMillimeters(210.0), Unit.fromMillimeters(297.0));
    }

    /**
     * Gets the page size.
     */
    public Size getSize() {
        return size;
    }

    /**
     * Sets the page size.
     */
    public void setSize(Size value) {
        ArgumentValidator.notNull(value, "value");
        size = value;
    }

    /**
     * Gets the page margin.
     */
    public Margin getMargin() {
        return margin;
    }

    /**
     * Sets the page margin.
     */
    public void setMargin(Margin value) {
        ArgumentValidator.notNull(value, "value");
        margin = value;
    }

    public Page deepClone() {
        // A shallow copy first. Size and margin are then swapped for deep copies, so the clone
        // shares neither with this page.
        Page obj2 = (Page) memberwiseClone();
        obj2.setSize(getSize().deepClone());
        obj2.setMargin(getMargin().deepClone());
        return obj2;
    }

    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Page implements Cloneable, so Object.clone does not throw here.
            throw new IllegalStateException(e);
        }
    }

}
