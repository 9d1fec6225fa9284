/*
 * Adapts a Java callback into a callable script function. When script calls it, invokeDelegate
 * fixes up the reference, forwards the function name, the reference and the arguments to the
 * callback, and hands the outcome both to the caller and back as the return value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.functions.TernaryFunction;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.InvokeTarget;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NullValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptCallable;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptObject;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

class DelegatingFunction extends ScriptCallable
{
    private TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue> callback;
    /**
     * The full name used to resolve a reference that has no source; functionName holds the short
     * name.
     */
    private String name;

    public DelegatingFunction(String name, ScriptObject object,
                              TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue> callback)
    {
        // Uses the short name as the full name too.
        this(name, object, callback, name);
    }

    public DelegatingFunction(String name, ScriptObject object,
                              TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue> callback, String fullName)
    {
        super(object);

        this.functionName = name;
        this.callback = callback;
        this.name = fullName;
    }

    @Override
    public ScriptValue invokeDelegate(InvokeTarget caller, GraphemeString reference, ScriptValue[] arguments)
    {
        // When the reference has no source, it is resolved against the full name and normalized
        // before the callback sees it.
        if (reference.getSource() == null)
        {
            reference = reference.resolve(this.name).normalize();
        }

        ScriptValue result = this.callback.apply(getName(), reference, arguments);
        // A null from the callback is turned into the script null value, so the caller never
        // receives a Java null.
        if (result == null)
            result = NullValue.INSTANCE;

        // The result is passed to caller.resolve and is also returned, so both paths see the same
        // value.
        caller.resolve(result);
        return result;
    }
}
