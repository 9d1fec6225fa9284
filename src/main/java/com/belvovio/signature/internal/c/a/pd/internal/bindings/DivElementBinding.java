/*
 * Exposes the align attribute of an HTMLDivElement to scripts as a readable and writable string.
 * defineProperties registers "align" with a getter and a setter, each delegating to a private
 * method of this binding. The getter hands the element's String to toScriptValue, and the setter
 * converts the incoming script value to String before storing it on the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDivElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DivElementBinding
        extends ElementBinding2<HTMLDivElement>
{
    public DivElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLDivElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // Both callbacks route through DivElementBinding.this, so the registry only ever sees
        // these thin adapters.
        registry.addAccessor("align", 3, new ValueGetter<HTMLDivElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLDivElement element)
            {
                return DivElementBinding.this.getAlign(element);
            }
        }, new ValueSetter<HTMLDivElement, ScriptValue>()
        {
            @Override
            public void set(HTMLDivElement element, ScriptValue value)
            {
                DivElementBinding.this.setAlign(element, value);
            }
        });
    }

    private ScriptValue getAlign(HTMLDivElement element)
    {
        // The String is cast to Object before toScriptValue, so the compiler binds the call to a
        // toScriptValue that accepts Object.
        return toScriptValue((Object)element.getAlign());
    }

    private void setAlign(HTMLDivElement element, ScriptValue value)
    {
        // ValueConverter coerces the script value using the String type descriptor, and the result
        // is cast to String; unlike the boolean setters there is no unboxing, so a null result
        // reaches setAlign unchanged.
        element.setAlign((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
