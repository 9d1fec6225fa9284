/*
 * A CSS value of kind 3 holding a plain double. It is written through NumberParser.format and
 * converted to points by reading the number as a unit-6 UnitValue.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class LengthValue2 extends CssValue
{
    private double value;

    LengthValue2(final double value) {
        super(3, value);
        this.value = value;
    }

    @Override
    final void appendCss(final StringBuilder sb) {
        ObjectUtil.append(sb, NumberParser.format(this.value));
    }

    @Override
    final double getDoubleValue() {
        return this.value;
    }

    final double toPoints() {
        return new UnitValue(this.value, 6).getPoints(4);
    }
}
