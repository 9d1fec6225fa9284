/*
 * Reads a CSS background position. A number becomes position. TOP and BOTTOM only set a flag.
 * LEFT, CENTER and RIGHT become fixed measurements.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.engine.api.css.internal.syntax.CssNumberValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class BackgroundPosition extends CssPropertyValue {

    private Measurement position;
    private boolean isTop;
    private boolean isBottom;

    public BackgroundPosition(final CssValue value) {
        super(value);

        // Keywords other than the five checked below leave position null and both flags false.
        if (this.isAutoKeyword()) {
            if (CssValues.TOP == value) {
                this.isTop = true;
            } else if (CssValues.BOTTOM == value) {
                this.isBottom = true;
            } else if (CssValues.LEFT == value) {
                // LEFT, CENTER and RIGHT map to -90, 0 and 90, each with the same second argument
                // 10, so the three are evenly spaced around zero.
                this.position = new Measurement(-90.0f, 10);
            } else if (CssValues.CENTER == value) {
                this.position = new Measurement(0.0f, 10);
            } else if (CssValues.RIGHT == value) {
                this.position = new Measurement(90.0f, 10);
            }
        } else {
            // A value that is not a keyword must be a CssNumberValue, or this cast throws
            // ClassCastException.
            this.position = CssLength.fromNumber((CssNumberValue) value);
        }
    }
}
