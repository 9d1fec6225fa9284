/*
 * Percentage CSS value, created with kind 5 in the base class. It writes the formatted number
 * followed by "%".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class PercentValue extends CssValue {
    private double value;

    PercentValue(double value) {
        super(5, value);
        this.value = value;
    }

    @Override
    final void appendCss(StringBuilder sb) {
        // formatDouble decides how the number looks; the "%" sign is simply appended after it.
        ObjectUtil.appendFormat(sb, "{0}%", new Object[]{NumberParser.formatDouble(this.value)});
    }

    @Override
    final double getDoubleValue() {
        return this.value;
    }
}
