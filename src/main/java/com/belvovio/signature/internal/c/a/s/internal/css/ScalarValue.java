package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class ScalarValue extends CssPropertyValue {

    private final CssLength value;

    public ScalarValue(CssValue value) {
        super(value);
        this.value = CssLength.fromValue(value);
    }

    /**
     * Returns whether the stored length is a percentage; fromNumber stores percent as unit 1.
     */
    public final boolean isPercent() {
        return this.value.getUnit() == 1;
    }

    public final Measurement getAngle() {
        // The stored CssLength is returned as a Measurement.
        return this.value;
    }
}
