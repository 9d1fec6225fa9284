/*
 * Exposes a CssStyleRule with the same members as CssPageRuleBinding: selectorText, and a style
 * property wrapped as a Renderer, the delegate type of CssDeclarationBinding. Reading selectorText
 * forwards to getSelectorText, while the set_selectorText branch always throws, so the selector
 * cannot be changed from script here. getExtensionType reports INode, as the other rule bindings
 * do.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.dom.internal.css.CssStyleRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssStyleRuleBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(CssStyleRule.class);
    /**
     * Indexes 0, 1 and 2 are the case labels below; because set_selectorText has its own slot,
     * assigning the selector gives a specific error instead of unknown function.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_selectorText", "set_selectorText", "get_style");

    @Override
    public void run()
    {
        setParameter("selectorText", 3);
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
        CssStyleRule value = (CssStyleRule)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return toValue(value.getSelectorText());
            case 1:
                // Raised for every assignment whatever the argument, and no argument count is
                // checked first.
                throw new JavaScriptException("Setting selectorText is not allowed.");
            case 2:
                return wrapValue(value.getStyle(), TypeHelper.typeOf(Renderer.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType()
    {
        return TypeHelper.typeOf(INode.class);
    }
}
