/*
 * Exposes an IObjectInfo to script as an import rule with href, media and styleSheet properties,
 * read from getName22, getFormat and getFill respectively. Only getName22's result goes through
 * toValue; the other two are wrapped under the Settings and RenderNode types. getExtensionType
 * reports INode, the same type CssDeclarationBinding uses when wrapping its parentRule.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IObjectInfo;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssImportRuleBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(IObjectInfo.class);
    /**
     * Table order fixes the case labels below: 0 is href, 1 is media and 2 is styleSheet.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_href", "get_media", "get_styleSheet");

    @Override
    public void run()
    {
        setParameter("href", 1);
        setParameter("media", 1);
        setParameter("styleSheet", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        // A target that is not an IObjectInfo fails at this cast with ClassCastException before
        // the name is checked.
        IObjectInfo value = (IObjectInfo)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return toValue(value.getName22());
            case 1:
                return wrapValue(value.getFormat(), TypeHelper.typeOf(Settings.class));
            case 2:
                return wrapValue(value.getFill(), TypeHelper.typeOf(RenderNode.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType()
    {
        // INode is also reported by the page, style and unknown rule bindings in this package.
        return TypeHelper.typeOf(INode.class);
    }
}
