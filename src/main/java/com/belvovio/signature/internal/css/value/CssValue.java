/*
 * Gives CSS value classes a common base that passes a type code up to ShortValue and makes measure
 * and getText throw DomException with code 15 unless a subclass overrides them.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.domerror.DomException;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

abstract public class CssValue extends ShortValue {

    protected CssValue(short typeId) {
        super(typeId);
    }

    @Override
    public float measure(short unit) {
        throw new DomException(15);
    }

    @Override
    public String getText() {
        // CssKeyword and CssUrl override this, so parts given to CssCounter and CssCounters need
        // such an override.
        throw new DomException(15);
    }
}
