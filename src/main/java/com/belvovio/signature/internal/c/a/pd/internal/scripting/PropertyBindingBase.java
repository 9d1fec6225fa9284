/*
 * Binds functions and accessors directly onto the context object and routes all of them through
 * one overridable invokeMember method. register runs bindMembers, and defineFunction and
 * defineProperty install DelegatingFunction objects on getContext() whose callbacks forward their
 * three arguments unchanged to invokeMember, which returns undefined unless overridden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.FunctionCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.PropertyAccessor;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Base class to bind properties, functions to script runtime
 *
 */
public abstract class PropertyBindingBase extends BaseBinder {

    @Override
    public void register() {
        bindMembers();

    }

    protected void defineFunction(String name) {
        // Defined on the context object itself rather than on a prototype.
        getContext().defineOwnProperty(name, new DelegatingFunction(name, getContext(),
                new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

                    @Override
                    public ScriptValue call(String thisObj, ScriptValue name1, ScriptValue[] args) {
                        // The callback's string argument becomes invokeMember's name parameter, so
                        // an override can dispatch on it.
                        return PropertyBindingBase.this.invokeMember(thisObj, name1, args);
                    }
                }), 7);
    }

    // bit 1 of arg_access adds a getter, bit 2 a setter
    protected void defineProperty(String arg_name, int arg_access) {
        // The context serves as both the realm and the owning object of the accessor. Flags 3 add
        // get_ and set_ functions, flags 1 add only the getter, and flags 2 add only the setter.
        PropertyAccessor accessor = new PropertyAccessor(getContext(), getContext(), arg_name);
        if ((arg_access & 1) == 1) {
            accessor.setGetter(new DelegatingFunction(StringHelper.concat(new String[]{"get_", arg_name}), getContext(),
                    new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

                        @Override
                        public ScriptValue call(String thisObj, ScriptValue name, ScriptValue[] args) {
                            return PropertyBindingBase.this.invokeMember(thisObj, name, args);
                        }
                    }, arg_name));
        }
        if ((arg_access & 2) == 2) {
            accessor.setSetter(new DelegatingFunction(StringHelper.concat(new String[]{"set_", arg_name}), getContext(),
                    new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

                        @Override
                        public ScriptValue call(String thisObj, ScriptValue name, ScriptValue[] args) {
                            return PropertyBindingBase.this.invokeMember(thisObj, name, args);
                        }
                    }, arg_name));
        }
        getContext().defineAccessor(accessor);
    }

    /**
     * Default for names a subclass does not handle: it returns the undefined script value.
     */
    protected ScriptValue invokeMember(String arg_name, ScriptValue arg_thisArg, ScriptValue[] arg_arguments) {
        return undefinedValue();
    }
}
