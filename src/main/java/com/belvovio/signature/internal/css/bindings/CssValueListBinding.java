/*
 * Exposes a CssRuleList to script as an indexable list with an item method and a length property.
 * item's result is wrapped under RenderNode, the same type CssImportRuleBinding uses for
 * styleSheet, and length is converted with toValue.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.dom.internal.css.CssRuleList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssValueListBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(CssRuleList.class);
    /**
     * item sits at index 0 and get_length at index 1, matching the cases; item is also the name
     * run passes to setDelegateName.
     */
    private static final KeywordTable memberNames = new KeywordTable("item", "get_length");

    @Override
    public void run()
    {
        setDelegateName("item");
        setParameter("length", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        CssRuleList value = (CssRuleList)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                // Exactly one index is required; toInt32 truncates it, so item(2.7) asks the list
                // for index 2, with no range check here before the call.
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                return wrapValue(value.item(args[0].toInt32()), TypeHelper.typeOf(RenderNode.class));
            case 1:
                // length takes no arguments and checks none, so any passed arguments are ignored.
                return toValue(value.getLength());
            default:
                throw new JavaScriptException("unknown function");
        }
    }
}
