/*
 * Reads a CSS value as either a number or one of the INITIAL and INHERIT keywords.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.engine.api.css.internal.syntax.CssNumberValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class KeywordValue extends CssPropertyValue {

    private Measurement length;
    private boolean isInitial;
    private boolean isInherit;

    /// <summary>
    /// Initializes a new instance of the <see cref="KeywordValue"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public KeywordValue(CssValue value) {
        super(value);

        // Keywords other than INITIAL and INHERIT set neither flag and leave length null.
        if (this.isAutoKeyword()) {
            if (CssValues.INITIAL == value) {
                this.isInitial = true;
            } else if (CssValues.INHERIT == value) {
                this.isInherit = true;
            }
        } else {
            // A non-keyword value must be a CssNumberValue, or this cast throws.
            this.length = CssLength.fromNumber((CssNumberValue) value);
        }
    }
}
