/*
 * Exposes a CssQuad to script as a rectangle with top, right, bottom and left properties, each
 * taken from the matching CssQuad getter. Each side is wrapped under StringNode, the delegate type
 * of CssPrimitiveValueBinding, instead of being converted with toValue. No case takes arguments,
 * so none are checked.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssQuad;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssRectBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(CssQuad.class);
    /**
     * Table order sets the cases: 0 is top, 1 is right, 2 is bottom and 3 is left; a name outside
     * the table reaches default.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_top", "get_right", "get_bottom", "get_left");

    @Override
    public void run()
    {
        setParameter("top", 1);
        setParameter("right", 1);
        setParameter("bottom", 1);
        setParameter("left", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        // The target must hold a CssQuad, or this cast throws ClassCastException before any side
        // is read.
        CssQuad value = (CssQuad)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return wrapValue(value.getTop(), TypeHelper.typeOf(StringNode.class));
            case 1:
                return wrapValue(value.getRight(), TypeHelper.typeOf(StringNode.class));
            case 2:
                return wrapValue(value.getBottom(), TypeHelper.typeOf(StringNode.class));
            case 3:
                return wrapValue(value.getLeft(), TypeHelper.typeOf(StringNode.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }
}
