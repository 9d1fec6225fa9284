/*
 * Gives every primitive CSS value a default that rejects each typed read and write: each getter
 * and setter below throws the invalid-access error from DomExceptions. Subclasses override only
 * the accessors that fit their kind of value, so a caller asking for the wrong kind, such as a
 * rect from a color, gets that error rather than a default result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Counter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;

public abstract class AbstractPrimitiveValue extends CSSPrimitiveValue 
{
    protected AbstractPrimitiveValue(int unitType)
    {
        super(unitType);
    }

    /**
     * The index argument is not read here; it matters only to the classes that override this
     * method.
     */
    public int getIntValue(int index)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public float getFloatValue(int index)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public Counter getCounterValue()
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public Rect getRectValue()
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public RGBColor getRGBColorValue()
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public String getStringValue() 
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public void setIntValue(int index, int value)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public void setFloatValue(int index, float value)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    public void setStringValue(int index, String value)
    {
        throw DomExceptions.createInvalidAccessError();
    }
}
