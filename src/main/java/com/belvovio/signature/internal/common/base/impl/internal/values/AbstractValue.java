/*
 * Gives CSS tokens a base in which every typed getter and setter (int, float, string, counter,
 * argument, component, pair) throws CssException(15). Subclasses such as CounterValue, LengthValue
 * and ResolutionValue override only the accessors their data supports, so a call to any other
 * accessor fails instead of returning a default. The constructor only forwards the type code to
 * CssToken.
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.common.base.impl.internal.css.ArgumentValue;
import com.belvovio.signature.internal.common.base.impl.internal.css.ComponentValue;
import com.belvovio.signature.internal.common.base.impl.internal.css.CssCounter;
import com.belvovio.signature.internal.common.base.impl.internal.css.CssPair;
import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;

/**
 * Base for values whose typed accessors are not supported.
 */
public abstract class AbstractValue extends CssToken {
    protected AbstractValue(short type) {
        super(type);
    }

    @Override
    public int getIntValue(short toUnit) {
        // The requested unit is never looked at, because the call fails before any conversion.
        throw new CssException(15);
    }

    @Override
    public float getFloatValue(short toUnit) {
        throw new CssException(15);
    }

    @Override
    public CssCounter getCounterValue() {
        throw new CssException(15);
    }

    @Override
    public ArgumentValue getArgumentValue() {
        throw new CssException(15);
    }

    @Override
    public ComponentValue getComponentValue() {
        throw new CssException(15);
    }

    @Override
    public String getStringValue() {
        throw new CssException(15);
    }

    /**
     * The setters throw too, so typed data cannot be changed through this base unless a subclass
     * overrides the setter.
     */
    @Override
    public void setIntValue(short type, int value) {
        throw new CssException(15);
    }

    @Override
    public void setFloatValue(short type, float value) {
        throw new CssException(15);
    }

    @Override
    public void setStringValue(short type, String value) {
        throw new CssException(15);
    }

    @Override
    public CssPair getPairValue() {
        throw new CssException(15);
    }
}
