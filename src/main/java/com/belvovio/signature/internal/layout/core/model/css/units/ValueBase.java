/*
 * Holds the source value that subclasses wrap. toString returns that value's display text, and
 * asGraphic casts it to CssNumeric.
 */
package com.belvovio.signature.internal.layout.core.model.css.units;

import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.value.CssNumeric;

public abstract class ValueBase
{
    private Element2 source;

    protected ValueBase(Element2 value)
    {
        this.source = value;
    }

    @Override
    public String toString()
    {	return source.getDisplay();
    }

    /**
     * The cast is unchecked, so a non-numeric source throws ClassCastException here.
     */
    CssNumeric asGraphic()
    {	return (CssNumeric) source;
    }
}
