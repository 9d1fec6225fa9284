/*
 * Wraps a CssUnknownRule but registers no properties or methods of its own: run is empty and
 * invokeDefault rejects every name. Its only distinguishing parts are its delegate type and INode
 * as its extension type, which it shares with the other rule bindings.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.dom.internal.css.CssUnknownRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssUnknownRuleBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(CssUnknownRule.class);


    @Override
    public void run()
    {
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        // There is no member table here, so any name, get_ or otherwise, ends in this exception.
        throw new JavaScriptException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType()
    {
        return TypeHelper.typeOf(INode.class);
    }
}
