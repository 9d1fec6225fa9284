/*
 * Makes the options collection of an HTMLDataListElement readable from scripts. defineProperties
 * registers a getter only for "options". getOptions converts the element's collection to a
 * DOMObject and wraps it with this binding's browsing context, so scripts receive a runtime
 * binding object rather than the raw Java collection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class DataListElementBinding
        extends ElementBinding2<HTMLDataListElement>
{
    public DataListElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLDataListElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // null is passed where the setter would go, so this binding supplies no way to assign
        // options.
        registry.addAccessor("options", 1, new ValueGetter<HTMLDataListElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLDataListElement element)
            {
                return DataListElementBinding.this.getOptions(element);
            }
        }, null);
    }

    private ScriptValue getOptions(HTMLDataListElement element)
    {
        // When the conversion to DOMObject gives null, getOptions returns null instead of
        // attempting to wrap it.
        DOMObject object = TypeConverter.convert(element.getOptions(), DOMObject.class);
        if (object != null)
        {
            // ObjectBinding.wrap pairs the DOM object with this binding's context, and
            // getRuntimeBinding yields the value handed back to the script.
            return ObjectBinding.wrap(object, getContext()).getRuntimeBinding();
        }
        return null;
    }
}
