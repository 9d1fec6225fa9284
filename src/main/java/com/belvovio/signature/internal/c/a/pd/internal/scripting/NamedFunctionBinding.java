/*
 * Publishes one function under the name given at construction. When bound, execute stores on the
 * context a DelegatingFunction built on the runtime object's prototype, and every call goes to
 * invokeFunction, which returns undefined unless overridden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.functions.TernaryFunction;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class NamedFunctionBinding extends BaseBinder
{
    private String name;

    public NamedFunctionBinding(String name)
    {
        this.name = name;
    }

    @Override
    public void execute()
    {
        // The stored name serves both as the property key on the context and as the function's
        // name.
        getContext().setOwn(getName(), new DelegatingFunction(this.getName(), getContext().getRuntimeObject().getPrototype(), new TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue apply(String name, ScriptValue thisValue, ScriptValue[] args)
            {
                return invokeFunction(name, thisValue, args);
            }
        }));
    }

    protected ScriptValue invokeFunction(String name, ScriptValue thisValue, ScriptValue[] args)
    {
        return undefinedValue();
    }

    @Override
    public String getName()
    {
        return name;
    }
}
