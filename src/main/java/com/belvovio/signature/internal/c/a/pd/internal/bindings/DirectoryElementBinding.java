/*
 * Exposes the boolean compact property of an HTMLDirectoryElement to scripts, in the same way as
 * the definition-list binding. defineProperties registers a getter and setter under "compact" that
 * delegate to private conversion methods, and getTypeName and getParentTypeName give the
 * script-visible name and its parent. Reads go element to ScriptValue, writes go ScriptValue to
 * element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDirectoryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DirectoryElementBinding
        extends ElementBinding2<HTMLDirectoryElement>
{
    public DirectoryElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLDirectoryElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // Each callback forwards through DirectoryElementBinding.this, so changing how compact is
        // converted means editing only getCompact and setCompact.
        registry.addAccessor("compact", 3, new ValueGetter<HTMLDirectoryElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLDirectoryElement element)
            {
                return DirectoryElementBinding.this.getCompact(element);
            }
        }, new ValueSetter<HTMLDirectoryElement, ScriptValue>()
        {
            @Override
            public void set(HTMLDirectoryElement element, ScriptValue value)
            {
                DirectoryElementBinding.this.setCompact(element, value);
            }
        });
    }

    private ScriptValue getCompact(HTMLDirectoryElement element)
    {
        // Boolean.valueOf boxes the primitive, TypeConverter.wrap adapts it, and toScriptValue
        // produces the value scripts see.
        return toScriptValue(TypeConverter.wrap(Boolean.valueOf(element.getCompact())));
    }

    private void setCompact(HTMLDirectoryElement element, ScriptValue value)
    {
        // The script value is converted by ValueConverter toward the primitive boolean type, cast
        // to Boolean and unboxed; the unboxing requires that this chain produce a non-null
        // Boolean.
        element.setCompact(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }
}
