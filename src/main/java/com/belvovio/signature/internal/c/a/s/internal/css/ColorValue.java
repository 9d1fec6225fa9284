/*
 * Reads a CSS color. A keyword only sets isCurrent, leaving color null; any other value is read as
 * a number.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.engine.api.css.internal.syntax.CssNumberValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class ColorValue extends CssPropertyValue {

    private Measurement color;
    private boolean isCurrent;

    /**
     * The constructor is package-private, so only code in this package creates instances.
     */
    ColorValue(final CssValue value) {
        super(value);

        if (this.isAutoKeyword()) {
            this.isCurrent = true;
        } else {
            this.color = CssLength.fromNumber((CssNumberValue) value);
        }
    }

    public final Measurement getColor() {
        return this.color;
    }
}
