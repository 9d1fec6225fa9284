/*
 * Builds a script constructor function for a native type and produces script instances of it.
 * initialize creates an InstanceWrapper whose method calls go to callMethod and whose construction
 * goes to construct. It then links the wrapper to the context scope and an optional super
 * prototype and runs execute so the subclass can declare members on it. Finally it publishes the
 * wrapper on the context when isGlobal is true. wrapValue and createEmpty produce instances
 * through the wrapper and pass each one to onResult.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.functions.TernaryFunction;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptScope;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class FunctionBuilder extends BaseBinder
{
    /**
     * Null until initialize runs, so the declare and define helpers below may only be used from
     * execute onward.
     */
    private InstanceWrapper builder;

    @Override
    public void initialize()
    {
        // The callbacks call the overridable methods at call time, so a subclass override of
        // callMethod or construct takes effect.
        builder = new InstanceWrapper(getContext(), getName(), new TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue apply(String name, ScriptValue thisValue, ScriptValue[] args)
            {
                return callMethod(name, thisValue, args);
            }
        }, new ValueGetter<ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue get(ScriptValue[] value)
            {
                return construct(value);
            }
        });

        builder.setScope((ScriptScope)getContext());

        if (getSuperName() != null)
        {
            // The prototype is an empty instance made by the builder registered under the super
            // type's name, so that builder must already be bound.
            builder.setPrototype((ScriptObject)getFunction(getSuperName().getTypeName()).createEmpty());
        }

        // execute runs after scope and prototype are set, so members it declares sit on a fully
        // linked wrapper.
        execute();

        if (isGlobal())
        {
            // Uses getName as the property key, so a global builder needs a subclass that returns
            // a name.
            getContext().setOwn(getName(), builder);
        }
    }

    public abstract ReflectedType getTypeName();

    public boolean isGlobal()
    {
        return false;
    }

    protected ReflectedType getSuperName()
    {
        return null;
    }

    protected void declareVariable(String name)
    {
        builder.declare(name);
    }

    protected void defineProperty(String name, int flags)
    {
        builder.defineProperty(name, flags);
    }

    protected void defineValue(String name, ScriptValue value)
    {
        builder.defineValue(name, value);
    }

    protected void addMember(ScriptValue target, String name, ScriptValue value)
    {
        // The target must be a ScriptObject or the cast throws ClassCastException.
        ScriptObject owner = (ScriptObject)target;
        owner.addProperty(new ImageStream(owner, name, value));
    }

    protected ScriptValue callMethod(String name, ScriptValue thisValue, ScriptValue[] args)
    {
        return undefinedValue();
    }

    protected ScriptValue construct(ScriptValue[] args)
    {
        // The default ignores the arguments and returns an empty instance.
        return createEmpty();
    }

    public ScriptValue wrapValue(final Object instance)
    {
        ScriptValue result = builder.wrap(instance);
        onResult(result);

        return result;
    }

    public ScriptValue createEmpty()
    {
        ScriptValue result = builder.createInstance();
        onResult(result);

        return result;
    }

    /**
     * Hook called with every instance that wrapValue and createEmpty produce; it does nothing by
     * default.
     */
    protected void onResult(ScriptValue result)
    {

    }
}
