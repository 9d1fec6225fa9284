/*
 * Exposes a CssCounter's identifier, listStyle and separator to script as three properties, each
 * answered by reading the matching getter on the wrapped object. run registers the property names,
 * and invokeDefault later receives accessor names such as get_identifier, which memberNames turns
 * into a switch index.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.dom.internal.css.CssCounter;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssCounterBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(CssCounter.class);
    /**
     * Positions in this table are the case labels in invokeDefault, so inserting or reordering a
     * name shifts every later case onto the wrong getter.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_identifier", "get_listStyle", "get_separator");

    @Override
    public void run()
    {
        setParameter("identifier", 1);
        setParameter("listStyle", 1);
        setParameter("separator", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        // The cast runs before the name lookup, so a held object that is not a CssCounter raises
        // ClassCastException even when the name is unknown.
        CssCounter value = (CssCounter)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return toValue(value.getIdentifier());
            case 1:
                return toValue(value.getListStyle());
            case 2:
                return toValue(value.getSeparator());
            default:
                throw new JavaScriptException("unknown function");
        }
    }
}
