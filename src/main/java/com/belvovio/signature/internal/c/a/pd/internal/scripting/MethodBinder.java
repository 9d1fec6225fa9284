/*
 * Adds native methods to the prototype of an existing native object found by getTargetName.
 * initialize resolves that target before execute, so defineMethod calls made in execute install on
 * its prototype. Each installed function forwards calls to callMethod.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.functions.TernaryFunction;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptObject;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public abstract class MethodBinder extends BaseBinder
{
    private NativeObject target;

    @Override
    public void initialize()
    {
                // The object found under the target name must be a NativeObject or the cast throws
                // ClassCastException.
                target = (NativeObject)getContext().getNativeObject(this.getTargetName());
                execute();
    }

    public abstract String getTargetName();

    public ScriptObject getObject()
    {
        return this.target.getPrototype();
    }

    protected void defineMethod(String name)
    {
        // The function is created on the same prototype it is defined on, and its callback defers
        // to callMethod at call time so overrides apply.
        getObject().defineMember(name, new DelegatingFunction(name, getObject(), new TernaryFunction<String, ScriptValue, ScriptValue[], ScriptValue>() {
            @Override
        public ScriptValue apply(String name, ScriptValue thisValue, ScriptValue[] args)
            {
                return callMethod(name, thisValue, args);
            }
        }), 2);
    }

    protected ScriptValue callMethod(String name, ScriptValue thisValue, ScriptValue[] args)
    {
        // Returns undefined unless a subclass overrides it.
        return undefinedValue();
    }
}
