/*
 * Binds a frameset element's cols and rows strings to scripts as properties that can be read and
 * written. registerProperties adds one accessor per name, each pairing an anonymous getter and
 * setter that only forward to the private helpers below. Getters pass the element's string through
 * the base binding's toScriptValue. Setters unwrap the script value, convert it to String with
 * ValueConverter and hand the result to the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class FrameSetElementBinding extends HtmlElementBinding<HTMLFrameSetElement>
{
    public FrameSetElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getClassName()
    {
        return "HTMLFrameSetElement";
    }

    @Override
    public String getParentName()
    {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry)
    {
        // Each accessor receives both a getter and a setter, so a script assignment to cols
        // reaches setCols instead of being dropped.
        registry.addAccessor("cols", 3, 
            new ValueGetter<HTMLFrameSetElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLFrameSetElement self)
                {
                    return getCols(self);
                }
            },
            
            new ValueSetter<HTMLFrameSetElement, ScriptValue>()
            {
                @Override
                public void set(HTMLFrameSetElement self, ScriptValue value)
                {
                    setCols(self, value);
                }
            });
        registry.addAccessor("rows", 3, 
            new ValueGetter<HTMLFrameSetElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLFrameSetElement self)
                {
                    return getRows(self);
                }
            },
            
            new ValueSetter<HTMLFrameSetElement, ScriptValue>()
            {
                @Override
                public void set(HTMLFrameSetElement self, ScriptValue value)
                {
                    setRows(self, value);
                }
            });
    }

    private ScriptValue getCols(HTMLFrameSetElement self)
    {
        // The cast widens the string to Object, so toScriptValue receives it with Object as its
        // static type.
        return toScriptValue((Object) self.getCols());
    }

    private void setCols(HTMLFrameSetElement self, ScriptValue value)
    {
        // getValue unwraps the script value first, so the conversion works on the underlying value
        // and not on the wrapper. The result is cast to String because convert's return type is
        // not String.
        self.setCols((String) ValueConverter.convert((value)
            .getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRows(HTMLFrameSetElement self)
    {
        return toScriptValue((Object) self.getRows());
    }

    private void setRows(HTMLFrameSetElement self, ScriptValue value)
    {
        // This is the same conversion as setCols, so a number or other value a script assigns to
        // rows reaches the element as whatever ValueConverter makes of it as a String.
        self.setRows((String) ValueConverter.convert((value)
            .getValue(), TypeConverter.typeOf(String.class)));
    }
}
