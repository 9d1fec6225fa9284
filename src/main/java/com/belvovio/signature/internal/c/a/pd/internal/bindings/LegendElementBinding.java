/*
 * Exposes a legend element to scripts through three properties: form, which can only be read, and
 * accessKey and align, which can be read and written. registerProperties wires each name to
 * anonymous getter and setter objects that call the private helpers, so every script read or write
 * of these names runs through them. The form getter wraps the element's form through ObjectBinding
 * in this binding's context and gives null when the cast yields null. The two string properties
 * pass through toScriptValue on read and through ValueConverter to String on write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLegendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class LegendElementBinding extends HtmlElementBinding<HTMLLegendElement>
{
    public LegendElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getClassName()
    {
        return "HTMLLegendElement";
    }

    @Override
    public String getParentName()
    {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry)
    {
        // The null setter leaves form with a getter only. Its second argument is 1, where the two
        // writable properties below pass 3.
        registry.addAccessor("form", 1, 
            new ValueGetter<HTMLLegendElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLLegendElement self)
                {
                    return getForm(self);
                }
            },
            null);
        // accessKey and align share one pattern: the getter wraps the element's string with
        // toScriptValue, and the setter unwraps the assigned value and converts it to String.
        registry.addAccessor("accessKey", 3, 
            new ValueGetter<HTMLLegendElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLLegendElement self)
                {
                    return getAccessKey(self);
                }
            },
            
            new ValueSetter<HTMLLegendElement, ScriptValue>()
            {
                @Override
                public void set(HTMLLegendElement self, ScriptValue value)
                {
                    setAccessKey(self, value);
                }
            });
        registry.addAccessor("align", 3, 
            new ValueGetter<HTMLLegendElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLLegendElement self)
                {
                    return getAlign(self);
                }
            },
            
            new ValueSetter<HTMLLegendElement, ScriptValue>()
            {
                @Override
                public void set(HTMLLegendElement self, ScriptValue value)
                {
                    setAlign(self, value);
                }
            });
    }

    private ScriptValue getForm(HTMLLegendElement self)
    {
        DOMObject form = TypeConverter.<DOMObject>cast(self.getForm(), DOMObject.class);
        // getContext supplies the browsing context given to the constructor, so the wrapper is
        // tied to the same context as this binding. A null cast result short-circuits to a null
        // script value.
        return form != null ? ObjectBinding.forObject(form, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAccessKey(HTMLLegendElement self)
    {
        // The string is widened to Object before the base binding turns it into a script value.
        return toScriptValue((Object) self.getAccessKey());
    }

    private void setAccessKey(HTMLLegendElement self, ScriptValue value)
    {
        // The assigned value is unwrapped with getValue and converted to a String before
        // setAccessKey sees it, so the element receives a String and never the script wrapper.
        self.setAccessKey((String) ValueConverter.convert((value)
            .getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getAlign(HTMLLegendElement self)
    {
        return toScriptValue((Object) self.getAlign());
    }

    private void setAlign(HTMLLegendElement self, ScriptValue value)
    {
        // align takes the same unwrap, convert and cast steps as accessKey, so both writable
        // properties handle assigned values alike.
        self.setAlign((String) ValueConverter.convert((value)
            .getValue(), TypeConverter.typeOf(String.class)));
    }
}
