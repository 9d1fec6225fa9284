package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class AutoValue extends CssPropertyValue {

    private Measurement color;
    private boolean isTransparent;


    public AutoValue(CssValue value) {
        super(value);

        // AUTO, matched by reference, marks the value transparent and leaves color null. Every
        // other value is converted with CssLength.fromValue.
        if (CssValues.AUTO == value) {
            this.isTransparent = true;
        } else {
            this.color = CssLength.fromValue(value);
        }
    }

    /// <summary>
    /// Gets the color.
    /// </summary>
    /// <value>The color.</value>
    public final Measurement getColor() {
        return this.color;
    }

    /// <summary>
    /// Gets a value indicating whether this instance is transparent.
    /// </summary>
    /// <value><c>true</c> if this instance is transparent; otherwise, <c>false</c>.</value>
    public final boolean isTransparent() {
        return this.isTransparent;
    }
}
