/*
 * Wraps a CSS angle value as either a keyword index or a numeric measurement. A keyword becomes
 * its position in AngleKeyword, stored in degrees. Any other value is read as a number into angle.
 * isDirect records which of the two fields is filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.internal.enums.AngleKeyword;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.engine.api.css.internal.syntax.CssNumberValue;
import com.belvovio.signature.internal.accessors.Measurement;

public class AngleValue extends CssPropertyValue {

    private Measurement angle;
    private int degrees;
    /**
     * This initializer runs after super(value) returns and before the constructor body, so
     * isAutoKeyword already sees the base state and the branch below can rely on it.
     */
    private final boolean isDirect = !isAutoKeyword();

    public AngleValue(final CssValue value) {
        super(value);
        if (!this.isDirect) {
            // The index comes from looking up this.getName() within AngleKeyword; angle stays null
            // on this path.
            this.degrees = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(AngleKeyword.class), this.getName());
        } else {
            this.angle = CssLength.fromNumber((CssNumberValue) value);
        }
    }

    public final boolean isDirect() {
        return this.isDirect;
    }

    public final int getDegrees() {
        return this.degrees;
    }

    public final Measurement getAngle() {
        return this.angle;
    }
}
