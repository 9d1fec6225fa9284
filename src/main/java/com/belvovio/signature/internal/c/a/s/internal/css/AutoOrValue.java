/*
 * Holds either the auto flag or a length converted from the CSS value.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;

public class AutoOrValue extends CssPropertyValue {
    private boolean isAuto;
    private CssLength length;

    public AutoOrValue(final CssValue value) {
        super(value);
        // The comparison is by reference, so only the shared CssValues.AUTO instance sets the
        // flag; length then stays null.
        if (value == CssValues.AUTO) {
            this.isAuto = true;
        } else {
            this.length = CssLength.fromValue(value);
        }
    }
}
