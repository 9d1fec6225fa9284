package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class PercentValue extends CssPropertyValue {

    private final CssLength value;

    public PercentValue(CssValue value) {
        super(value);

        // This getter and isPercent both read the same converted length.
        this.value = CssLength.fromValue(value);
    }

    /// <summary>
    /// Gets a value indicating whether this instance is percent.
    /// </summary>
    /// <value><c>true</c> if this instance is percent; otherwise, <c>false</c>.</value>
    public final boolean isPercent() {
        // True when the stored length is a percentage; fromNumber stores percent as unit 1.
        return this.value.getUnit() == 1;
    }

    /// <summary>
    /// Gets the value.
    /// </summary>
    /// <value>The value.</value>
    public final Measurement getValue() {
        return this.value;
    }
}
