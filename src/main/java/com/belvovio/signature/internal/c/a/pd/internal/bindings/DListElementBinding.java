/*
 * Exposes the boolean compact property of an HTMLDListElement to scripts. defineProperties
 * registers one getter and one setter under "compact", and both forward to private methods that
 * convert between the element's Java boolean and a ScriptValue. getTypeName and getParentTypeName
 * supply the script-visible type name and its parent's name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DListElementBinding
        extends ElementBinding2<HTMLDListElement>
{
    public DListElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLDListElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // The anonymous callbacks hold no logic and call back through DListElementBinding.this, so
        // the conversion code stays in the enclosing binding's private methods.
        registry.addAccessor("compact", 3, new ValueGetter<HTMLDListElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLDListElement element)
            {
                return DListElementBinding.this.getCompact(element);
            }
        }, new ValueSetter<HTMLDListElement, ScriptValue>()
        {
            @Override
            public void set(HTMLDListElement element, ScriptValue value)
            {
                DListElementBinding.this.setCompact(element, value);
            }
        });
    }

    private ScriptValue getCompact(HTMLDListElement element)
    {
        // The primitive result is boxed with Boolean.valueOf before TypeConverter.wrap and
        // toScriptValue turn it into the script-side value.
        return toScriptValue(TypeConverter.wrap(Boolean.valueOf(element.getCompact())));
    }

    private void setCompact(HTMLDListElement element, ScriptValue value)
    {
        // The raw script value is first coerced by ValueConverter to the descriptor for the
        // primitive boolean type, then cast to Boolean and unboxed, so the cast must yield a
        // non-null Boolean.
        element.setCompact(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }
}
