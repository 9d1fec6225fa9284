/*
 * Root of the value type hierarchy, with only an empty public constructor.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

public abstract class ValueTypeBase extends Object
{
    public ValueTypeBase()
    {
    }    
}
