/*
 * Exposes a fieldset element's form to scripts as a property that can only be read.
 * registerProperties adds a "form" accessor whose getter calls getForm, which casts the element's
 * form to DOMObject and wraps it through ObjectBinding in this binding's browsing context.
 * getClassName and getParentName give the script-visible class name and its parent, HTMLElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFieldSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class FieldSetElementBinding extends HtmlElementBinding<HTMLFieldSetElement>
{
    public FieldSetElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getClassName()
    {
        return "HTMLFieldSetElement";
    }

    @Override
    public String getParentName()
    {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry)
    {
        // The setter argument is null, so scripts get a getter for form and no way to assign it
        // through this binding; the second argument here is 1, where the writable accessors in the
        // other bindings pass 3.
        registry.addAccessor("form", 1, 
            new ValueGetter<HTMLFieldSetElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLFieldSetElement self)
                {
                    return getForm(self);
                }
            },
            null);
    }

    private ScriptValue getForm(HTMLFieldSetElement self)
    {
        DOMObject form = TypeConverter.<DOMObject>cast(self.getForm(), DOMObject.class);
        // When the cast yields null, scripts see a null value instead of a wrapper. Otherwise the
        // wrapper is built with getContext, the browsing context this binding was constructed
        // with.
        return form != null ? ObjectBinding.forObject(form, this.getContext()).getRuntimeBinding() : null;
    }
}
