/*
 * Gives script a single style property on a StyledElement, returning its getStyle result wrapped
 * as a Renderer, the delegate type of CssDeclarationBinding. Any other name, including set_style,
 * ends in the unknown function error.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.core.api.dom.internal.css.StyledElement;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssStyleBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(StyledElement.class);
    /**
     * With only one entry, get_style is the only name that maps to case 0.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_style");

    @Override
    public void run()
    {
        // 1 is the value this package uses for properties that have only a get_ entry.
        setParameter("style", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        StyledElement value = (StyledElement)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return wrapValue(value.getStyle(), TypeHelper.typeOf(Renderer.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }
}
