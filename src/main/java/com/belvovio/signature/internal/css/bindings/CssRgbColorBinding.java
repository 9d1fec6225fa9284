/*
 * Exposes an IPointTriple to script as a color whose red, green and blue properties come from
 * getFirst, getSecond and getThird, in that order. Each channel is wrapped under StringNode, the
 * delegate type of CssPrimitiveValueBinding. A name outside the three accessors ends in the
 * unknown function error.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IPointTriple;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssRgbColorBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(IPointTriple.class);
    /**
     * Index 0 maps to getFirst, 1 to getSecond and 2 to getThird, so reordering these names would
     * swap the channels.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_red", "get_green", "get_blue");

    @Override
    public void run()
    {
        setParameter("red", 1);
        setParameter("green", 1);
        setParameter("blue", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        // The cast comes before the lookup, so a target that is not an IPointTriple throws
        // ClassCastException first.
        IPointTriple value = (IPointTriple)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return wrapValue(value.getFirst(), TypeHelper.typeOf(StringNode.class));
            case 1:
                return wrapValue(value.getSecond(), TypeHelper.typeOf(StringNode.class));
            case 2:
                return wrapValue(value.getThird(), TypeHelper.typeOf(StringNode.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }
}
