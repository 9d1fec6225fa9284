/*
 * Provides the shared base for objects that install native bindings into a ScriptContext. A caller
 * passes a context to bind, which stores it and then runs initialize. The base initialize only
 * calls the subclass's execute, while subclasses override initialize to do setup around execute.
 * The protected helpers turn Java values into ScriptValue instances through the context's
 * factories or through the FunctionBuilder registered under a type name. Every helper reads the
 * stored context, so bind must run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NullValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptContext;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.UndefinedValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class BaseBinder
{
    /**
     * Stays null until bind is called, and every helper below dereferences it.
     */
    private ScriptContext context;

    public void bind(ScriptContext context)
    {
        // The context is stored before initialize because initialize and execute reach it through
        // getContext.
        this.context = context;
        initialize();
    }

    public ScriptContext getContext()
    {
        return context;
    }

    /**
     * Returns null unless a subclass overrides it; subclasses use the result as the property name
     * under which they publish.
     */
    public String getName()
    {
        return null;
    }

    protected ScriptValue undefinedValue()
    {
        return UndefinedValue.INSTANCE;
    }

    protected ScriptValue nullValue()
    {
        return NullValue.INSTANCE;
    }

    public void initialize()
    {
        execute();
    }

    protected FunctionBuilder getFunction(String typeName)
    {
        return context.getFunction(typeName);
    }

    protected void addChild(BaseBinder binder)
    {
        context.addChild(binder);
    }

    public abstract void execute();

    /**
     * Looks up the FunctionBuilder registered under typeName, so that type must already be bound
     * in the context.
     */
    protected ScriptValue wrapWithType(Object instance, String typeName)
    {
        return getContext().getFunction(typeName).wrapValue(instance);
    }

    /**
     * A null Java string becomes script undefined, not a string, while stringLiteral always
     * creates a string value.
     */
    protected ScriptValue stringValue(String value)
    {
        if (value == null)
        {
            return undefinedValue();
        }
        return stringLiteral(value);
    }

    protected ScriptValue stringLiteral(String value)
    {
        return getContext().stringFactory().create(value);
    }

    protected ScriptValue numberValue(double value)
    {
        return getContext().numberFactory().create(value);
    }

    protected ScriptValue booleanValue(boolean value)
    {
        return getContext().booleanFactory().create(value);
    }

    protected ScriptValue objectValue(Object value)
    {
        return getContext().objectFactory().wrap(value);
    }

    protected ScriptValue arrayValue(ScriptValue[] elements)
    {
        return getContext().arrayFactory().create(elements);
    }

    /**
     * For example, the items [a, b] give a one-element array holding a, wrapped by the builder
     * registered under the type name of b.
     */
    protected ScriptValue collectionValue(CellIterable<Object> values)
    {
        CellIterator iterator = values.iterator();

        IGenericList<ScriptValue> result = new GenericList<ScriptValue>();

        while (iterator.hasNext())
        {
            // Each step takes two items: the value, then an item whose type names the wrapper.
            Object instance = iterator.next();
            String typeName = ObjectHelper.typeOf(iterator.next()).getTypeName();
            result.addItem(wrapWithType(instance, typeName));
        }

        // The list is copied into an exactly sized array because the array factory takes a
        // ScriptValue array.
        ScriptValue[] temp = new ScriptValue[result.size()];
        ((GenericList<ScriptValue>) result).copyTo(temp);

        return getContext().arrayFactory().create(temp);
    }
}
