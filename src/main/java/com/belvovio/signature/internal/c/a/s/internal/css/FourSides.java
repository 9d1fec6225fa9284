/*
 * Reads a four-sided box value into top, right, bottom and left lengths. NORMAL makes all four
 * sides auto. Any other value must be a CssRect; it is split through toQuad and each side is read
 * as a number.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssQuad;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssRect;

public class FourSides extends CssPropertyValue {

    private CssLength top;
    private CssLength right;
    private CssLength bottom;
    private CssLength left;

    /// <summary>
    /// Initializes a new instance of the <see cref="FourSides"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public FourSides(CssValue value) {
        super(value);

        if (value == CssConstants.CssValues.NORMAL) {
            this.top = CssLength.createAuto();
            this.right = CssLength.createAuto();
            this.bottom = CssLength.createAuto();
            this.left = CssLength.createAuto();
        } else {
            // A value that is not NORMAL and not a CssRect makes this cast throw
            // ClassCastException.
            final CssQuad quad = ((CssRect) value).toQuad();
            this.top = CssLength.fromNumber(quad.getTop());
            this.right = CssLength.fromNumber(quad.getRight());
            this.bottom = CssLength.fromNumber(quad.getBottom());
            this.left = CssLength.fromNumber(quad.getLeft());
        }
    }
}
