/*
 * Provides a script class whose methods and properties all route to one shared callback, with only
 * the name given to each DelegatingFunction telling them apart, and whose construction goes to a
 * second callback. Members are placed on the prototype created in the constructor, and createValue
 * and createEmptyValue make script values over that same prototype.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.FunctionCallback;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.CallContext;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.FunctionValue;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.PropertyAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Realm;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Native object whose methods and properties are all served by a single callback.
 *
 */
public class InstanceWrapper extends NativeObject {
    /**
     * Constructor callback: construct passes it the script arguments and casts its result to
     * FunctionValue, so the result must be one.
     */
    private ValueGetter<ScriptValue[], ScriptValue> function;
    /**
     * A single callback shared by every method, getter and setter that this wrapper defines.
     */
    private FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> accessor;

    public InstanceWrapper(Realm arg_realm, String arg_className, FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> arg_accessor, ValueGetter<ScriptValue[], ScriptValue> arg_function) {
        super(arg_realm);
        setClassName(arg_className);
        accessor = arg_accessor;
        function = arg_function;
        final FunctionValue prototype = arg_realm.getPrototypeFactory().create(this);
        defineOwnProperty(PROTOTYPE, prototype, 7);
    }

    @Override
    public void initialize(Realm arg_realm) {
    }

    public void defineMethod(String name) {
        // Every method gets the same shared callback, and only the name differs between them.
        getPrototype().defineOwnProperty(name, new DelegatingFunction(name, getPrototype(), accessor), 7);
    }

    // bit 1 of arg_access adds a getter, bit 2 a setter
    public void defineProperty(String arg_name, int arg_access) {
        // This local PropertyAccessor shadows the callback field named accessor, which is why the
        // callback is read below as this.accessor.
        PropertyAccessor accessor = new PropertyAccessor(this.getRealm(), this, arg_name);
        if ((arg_access & 1) == 1) {
            accessor.setGetter(new DelegatingFunction(StringHelper.concat(new String[]{"get_", arg_name}), this.getPrototype(), this.accessor, arg_name));
        }
        if ((arg_access & 2) == 2) {
            accessor.setSetter(new DelegatingFunction(StringHelper.concat(new String[]{"set_", arg_name}), this.getPrototype(), this.accessor, arg_name));
        }

        getPrototype().defineAccessor(accessor);
    }

    public void setProperty(String name, ScriptValue value) {
        put(name, value);
    }

    /**
     * Wraps a native object with this class's prototype; createEmptyValue makes the same kind of
     * value without a native object.
     */
    public ScriptValue createValue(Object obj) {
        return new FunctionValue(obj, getPrototype());
    }

    public ScriptValue createEmptyValue() {
        return new FunctionValue(getPrototype());
    }

    @Override
    public FunctionValue construct(ScriptValue[] arg_arguments, ReflectedType[] genericArguments, CallContext arg_context) {
        return (FunctionValue) function.get(arg_arguments);
    }
}
