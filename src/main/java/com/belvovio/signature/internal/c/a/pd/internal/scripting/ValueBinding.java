/*
 * Publishes a named value on the context and can fill it from script source. execute wraps the
 * given Java object with the FunctionBuilder registered under its runtime type name, or creates an
 * empty script object when no object was given. It stores the result under the name, then parses
 * the source and lets an ExpressionVisitor copy the declarations onto that value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptObject;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptParser;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public class ValueBinding extends BaseBinder
{
    private Object value;
    private String name;
    private String source;

    public ValueBinding(String name)
    {
        this.name = name;
    }

    public ValueBinding(String name, String source)
    {
        this(name);
        this.source = source;
    }

    public ValueBinding(String name, Object value)
    {
        this(name);
        this.value = value;
    }

    public ValueBinding(String name, Object value, String source)
    {
        this(name, value);
        this.source = source;
    }

    /**
     * Overridable hook that places the value on the context under getName.
     */
    protected void bindValue(ScriptValue globals)
    {
        getContext().setOwn(getName(), globals);
    }

    @Override
    public void execute()
    {
        ScriptValue value;
        // With no Java object an empty script object is bound, so the source still has somewhere
        // to put its properties.
        if (this.value != null)
        {

            ReflectedType type = ObjectHelper.typeOf(this.value);
            value = getContext().getFunction(type.getTypeName()).wrapValue(this.value);
        }
        else
        {
            value = getContext().objectFactory().createEmpty();
        }
        // The value is bound before parsing, so the visitor writes into an object already visible
        // on the context.
        bindValue(value);

        // A null or empty source skips parsing entirely.
        if (!StringHelper.isNullOrEmpty(source))
        {
            // Any RuntimeException from parsing or visiting is caught and dropped, so the binding
            // keeps whatever properties were set before the failure.
            try
            {
                PixelFormat2 block = ScriptParser.parse(this.source);
                if (block != null)
                {
                    // The bound value must be a ScriptObject for the visitor, or the cast throws
                    // ClassCastException.
                    block.accept(new ExpressionVisitor((ScriptObject)value, getContext()));
                }
            }
            catch (RuntimeException ex)
            {
            }
        }
    }

    @Override
    public String getName()
    {
        return name;
    }
}
