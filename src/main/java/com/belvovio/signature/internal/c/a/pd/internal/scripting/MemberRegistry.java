/*
 * Declares how members are registered on a script object for native type T: methods that return
 * values, functions that return none, flagged property accessors, indexed accessors, getter and
 * setter pairs, and fixed values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public interface MemberRegistry<T>
{
    void addMethod(String name, MethodInvoker<T, ScriptValue[],  ScriptValue> value);

    void addFunction(String name, ValueSetter<T, ScriptValue[]>  value);

    void addAccessor(String name, int flags, ValueGetter<T,  ScriptValue> getter, ValueSetter<T,  ScriptValue> setter);

    /**
     * The indexed getter receives the index as a ScriptValue and returns the element; the setter
     * receives the new value.
     */
    void addIndexedAccessor(String name, int flags, MethodInvoker<T, ScriptValue,  ScriptValue> getter, ValueSetter<T,  ScriptValue> setter);

    void addGetterSetter(String name, ValueSetter<T, ScriptValue> getter, ValueSetter<T, ScriptValue> setter);

    void addValue(String name, ScriptValue value);
}
