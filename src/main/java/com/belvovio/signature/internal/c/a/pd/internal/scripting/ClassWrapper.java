/*
 * Exposes a native type T to scripts as a class object whose prototype carries the type's methods
 * and accessors, built from a ValueConverter that supplies the context, the class name, an
 * optional existing prototype name and the instance factory. The converter fills the wrapper
 * through the MemberRegistry methods. Each registered callback turns the script receiver into a T
 * with toObject() and an unchecked cast before calling the native handler, so members are
 * installed once on the prototype instead of on each instance. construct forwards to the
 * converter's createInstance, and wrap builds a script wrapper for a native object and then passes
 * it to the converter's onWrapped hook.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.FunctionCallback;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.CallContext;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.FunctionValue;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.PropertyAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.Realm;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptFunction;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.UndefinedValue;

/**
 * Represents object hold methods and properties for particular native class.
 *
 * @param <T> - the type of object.
 */
public class ClassWrapper<T> extends NativeObject implements MemberRegistry<T>, Os22xHeader {
    /**
     * Converter that owns this wrapper; it supplies the context and names, creates instances for
     * construct and is notified after each wrap.
     */
    private ValueConverter<T> owner;
    /**
     * Set once in the constructor; construct calls it, and it passes the script arguments straight
     * to owner.createInstance.
     */
    private ValueGetter<ScriptValue[], ScriptValue> prototypeFunction;

    /**
     * Creates new instance of class wrapper.
     *
     * @param owner - class converter, holds this wrapper.
     */
    public ClassWrapper(ValueConverter<T> owner) {
        super(owner.getContext());

        this.owner = owner;
        // The script-visible class name is the converter's name, the same key
        // ValueConverter.register later stores this wrapper under in the context.
        setClassName(owner.getName());
        {

            // Final copy of the converter, captured by the anonymous getter below.
            final ValueConverter<T> ownerRef = owner;
            // A non-empty prototype name must resolve in the context to a ScriptFunction; any
            // other value fails here with ScriptException before any property is defined.
            if (!StringHelper.isNullOrEmpty(owner.getPrototypeName())
                    && TypeConverter.asInstanceOf(owner.getContext().getValue(owner.getPrototypeName()), ScriptFunction.class) == null) {
                throw new ScriptException(StringHelper.format("The prototype of '{0}' - {1} is not defined.",
                        new Object[]{getClassName(), owner.getPrototypeName()}));
            }
            // With a named prototype, the new prototype value is a FunctionValue built over that
            // function's prototype; with a null or empty name, the context's prototype factory
            // creates a fresh one for this wrapper.
            FunctionValue prototype = !StringHelper.isNullOrEmpty(owner.getPrototypeName())
                    ? new FunctionValue(((ScriptFunction) owner.getContext().getValue(owner.getPrototypeName())).getPrototype())
                    : owner.getContext().getPrototypeFactory().create(this);

            // Deferred factory: nothing is created now, and each construct call runs
            // owner.createInstance with that call's arguments.
            prototypeFunction = new ValueGetter<ScriptValue[], ScriptValue>() {

                @Override
                public ScriptValue get(ScriptValue[] args) {
                    return ownerRef.createInstance(args);
                }
            };
            // The registration methods below add members to the object returned by getPrototype(),
            // not to the wrapper itself.
            defineOwnProperty(PROTOTYPE, prototype, 7);
        }

    }

    /**
     * Add named method to prototype of the object
     *
     * @param name    - the name of method.
     * @param invoker - the callback to process method call.
     */
    @Override
    public void addMethod(String name, final MethodInvoker<T, ScriptValue[], ScriptValue> invoker) {
        // The invoker's return value becomes the script call's result, and the propertyName
        // argument is ignored.
        defineFunction(name, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                // Unchecked cast under erasure: if the receiver does not hold a T, the
                // ClassCastException appears only where the invoker uses it as its concrete type.
                T obj = (T) target.toObject();
                return invoker.invoke(obj, args);
            }
        });
    }

    /**
     * Add named function to prototype of the object
     *
     * @param name     - the name of function.
     * @param function - the callback to process function call.
     */
    @Override
    public void addFunction(String name, final ValueSetter<T, ScriptValue[]> function) {
        defineFunction(name, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                function.accept(obj, args);
                // Script callers always get undefined, whatever the native handler does.
                return UndefinedValue.INSTANCE;
            }
        });
    }

    /**
     * Installs the callback as a DelegatingFunction on the prototype, so every script object that
     * shares this prototype sees the method.
     */
    private void defineFunction(String name, final FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> callback) {
        getPrototype().defineOwnProperty(name, new DelegatingFunction(name, getPrototype(), callback), 7);
    }

    /**
     * Add named property to the object.
     *
     * @param name        - the name of property.
     * @param accessFlags - the access flags for property: 1 adds the getter, 2 the setter.
     * @param getter      - the handler to get property value.
     * @param setter      - the handler to set property value.
     */
    @Override
    public void addAccessor(String name, int accessFlags, ValueGetter<T, ScriptValue> getter, ValueSetter<T, ScriptValue> setter) {
        // The getter uses only the receiver and ignores call arguments; the setter passes on the
        // first argument.
        defineAccessorFunctions(name, accessFlags, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                return getter.get(obj);
            }
        }, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                ScriptValue value = null;
                // A setter call with no arguments passes null to the native setter instead of
                // failing.
                if (args.length != 0) {
                    value = args[0];
                }
                setter.accept(obj, value);
                return UndefinedValue.INSTANCE;
            }
        });
    }

    /**
     * Add indexed property to the object.
     *
     * @param name        - the name of property.
     * @param accessFlags - the access flags for property: 1 adds the getter, 2 the setter.
     * @param getter      - the handler to get property value.
     * @param setter      - the handler to set property value.
     */
    @Override
    public void addIndexedAccessor(String name, int accessFlags, final MethodInvoker<T, ScriptValue, ScriptValue> getter, final ValueSetter<T, ScriptValue> setter) {
        defineAccessorFunctions(name, accessFlags, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                // args[0] is the index; a call with an empty argument array throws
                // ArrayIndexOutOfBoundsException here.
                return getter.invoke(obj, args[0]);
            }
        }, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                ScriptValue value = null;
                if (args.length != 0) {
                    value = args[0];
                }
                setter.accept(obj, value);
                return UndefinedValue.INSTANCE;
            }
        });
    }

    /**
     * Builds one PropertyAccessor for the name on this object's realm, attaches the functions
     * selected by accessFlags, and installs the accessor on the prototype. For the name "width"
     * with flags 3, both "get_width" and "set_width" are created; flags 1 creates only the getter,
     * flags 2 only the setter, and flags 0 still defines an accessor with neither.
     */
    private void defineAccessorFunctions(String name, int accessFlags,
                                         FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> getter,
                                         FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> setter) {
        PropertyAccessor accessor = new PropertyAccessor(this.getRealm(), this, name);
        if ((accessFlags & 1) == 1) {
            accessor.setGetter(new DelegatingFunction(StringHelper.concat(new String[]{"get_", name}), this.getPrototype(), getter, name));
        }
        if ((accessFlags & 2) == 2) {
            accessor.setSetter(new DelegatingFunction(StringHelper.concat(new String[]{"set_", name}), this.getPrototype(), setter, name));
        }

        getPrototype().defineAccessor(accessor);
    }

    /**
     * Add named property to the object.
     *
     * @param name    - the name of property.
     * @param adder   - the handler to add property value.
     * @param remover - the handler to remove property value.
     */
    @Override
    public void addGetterSetter(String name, final ValueSetter<T, ScriptValue> adder, final ValueSetter<T, ScriptValue> remover) {
        // Both handlers receive the receiver as a T. The adder needs an argument, while the
        // remover receives null when no argument is given.
        defineEventAccessors(name, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                // args[0] is read without a length check, so an add call with no argument throws
                // ArrayIndexOutOfBoundsException.
                adder.accept(obj, args[0]);
                return UndefinedValue.INSTANCE;
            }
        }, new FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue>() {

            @Override
            public ScriptValue call(String propertyName, ScriptValue target, ScriptValue[] args) {
                T obj = (T) target.toObject();
                ScriptValue value = null;
                if (args.length != 0) {
                    value = args[0];
                }
                remover.accept(obj, value);
                return UndefinedValue.INSTANCE;
            }
        });
    }

    /**
     * Unlike defineAccessorFunctions, this method always creates both functions, named "add_" and
     * "remove_" plus the property name, and combines them into one accessor on the prototype.
     */
    private void defineEventAccessors(String name,
                                      FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> adder,
                                      FunctionCallback<String, ScriptValue, ScriptValue[], ScriptValue> remover) {
        PropertyAccessor accessor = new PropertyAccessor(this.getRealm(), this, name);
        accessor.setSetter(new DelegatingFunction(StringHelper.concat(new String[]{"add_", name}), this.getPrototype(), adder, name));
        accessor.setGetter(new DelegatingFunction(StringHelper.concat(new String[]{"remove_", name}), this.getPrototype(), remover, name));

        getPrototype().defineAccessor(accessor);
    }

    @Override
    public void addProperty(String name, ScriptValue value) {
        // Stored on the wrapper itself, whereas methods and accessors are installed on the
        // prototype.
        put(name, value);
    }

    /**
     * No setup is needed here, because members are added in the constructor and through the
     * registry methods.
     */
    @Override
    public void initialize(Realm arg_realm) {

    }

    @Override
    public FunctionValue construct(ScriptValue[] arg_arguments, ReflectedType[] genericArguments, CallContext arg_context) {
        // The value returned by createInstance must be a FunctionValue, or this cast throws
        // ClassCastException.
        return (FunctionValue) prototypeFunction.get(arg_arguments);
    }

    @Override
    public ScriptValue wrap(Object obj) {
        // onWrapped runs after the wrapper is created, so the converter's hook sees the same
        // script value that is returned.
        ScriptValue value = createWrapper(obj);
        owner.onWrapped(value);
        return value;
    }
}
