/*
 * Base for binders that expose a native type T to scripts. register builds a ClassWrapper over
 * this converter, lets registerMembers add members through it, and then stores it in the context
 * under getName(). toScriptValue later finds that stored wrapper and uses it to wrap native
 * objects, while convertToValue maps plain Java values to script values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scripting;

import com.belvovio.signature.internal.c.a.pd.internal.conversion2.NumberConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConversion;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ArrayValueBuilder;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

import java.util.Iterator;

/**
 * Defines a class that converts objects of a native class to script value objects.
 *
 * @param <T> - the type of object.
 */
public abstract class ValueConverter<T> extends BaseBinder {

    /**
     * Byte, Short, Integer, Long, Decimal2, Double and Float count as numbers; Character does not
     * and is handled as a string.
     */
    private static boolean isNumericValue(Object obj) {
        return TypeConverter.isInstanceOf(obj, Byte.class) || TypeConverter.isInstanceOf(obj, Short.class)
                || TypeConverter.isInstanceOf(obj, Integer.class) || TypeConverter.isInstanceOf(obj, Long.class)
                || TypeConverter.isInstanceOf(obj, Decimal2.class) || TypeConverter.isInstanceOf(obj, Double.class)
                || TypeConverter.isInstanceOf(obj, Float.class);
    }

    private static boolean isStringValue(Object obj) {
        return TypeConverter.isInstanceOf(obj, String.class) || TypeConverter.isInstanceOf(obj, Character.class);
    }

    /**
     * Name of the script function whose prototype is used for the class, or null to create a new one.
     */
    public String getPrototypeName() {
        // The default null makes ClassWrapper create a fresh prototype from the context's
        // prototype factory.
        return null;
    }

    /**
     * Called after a native object has been wrapped into a script value.
     */
    protected void onWrapped(ScriptValue value) {
    }

    @Override
    public void register() {
        // Creating the wrapper throws ScriptException before any member is registered if
        // getPrototypeName names something that is not a script function.
        ClassWrapper wrapper = new ClassWrapper(this);
        registerMembers(wrapper);
        // Stored only after the members are added, under the same name that ClassWrapper uses as
        // its class name.
        getContext().setValue(getName(), wrapper);
    }

    protected abstract ScriptValue createInstance(ScriptValue[] arguments);

    public abstract ScriptValue convert(ScriptValue value);

    public abstract void assign(ScriptValue target, ScriptValue value);

    protected abstract void registerMembers(MemberRegistry<T> registry);

    public ScriptValue toScriptValue(T value) {
        // Requires register() to have run first, so that the value stored under getName() is the
        // wrapper; the boxed value is passed to its wrap method.
        return ((Os22xHeader) getContext().getValue(getName())).wrap(TypeConverter.box(value));
    }

    public ScriptValue convertToValue(Object value) {
        if (value == null) {
            return null;
        }
        // Checks run in this order: numbers, strings, booleans, arrays, then everything else. A
        // numeric value becomes a double number value, so Integer 5 gives 5.0 and Float 1.5f gives
        // 1.5.
        if (isNumericValue(value)) {
            return numberValue(TypeConverter.unboxTo(
                    ValueConversion.changeType(NumberConverter.toDouble(value), TypeConverter.getType(double.class)),
                    double.class).doubleValue());
        }
        if (isStringValue(value)) {
            return stringValue(value.toString());
        }
        if (TypeConverter.isInstanceOf(value, Boolean.class)) {
            return booleanValue(TypeConverter.unboxTo(value, boolean.class).booleanValue());
        }
        ArrayHelper array = TypeConverter.asInstanceOf(value, ArrayHelper.class);
        if (array != null) {
            GenericList<ScriptValue> list = new GenericList<ScriptValue>();
            Iterator iterator = array.iterator();
            try {
                while (iterator.hasNext()) {
                    // Elements are converted recursively, so nested arrays become nested array
                    // values and null elements stay null.
                    list.addItem(convertToValue(iterator.next()));
                }
            } finally {
                // The iterator is disposed even when an element conversion throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return new ArrayValueBuilder(getContext()).build(list.toArray(new ScriptValue[0]));
        }
        // Any other object becomes an object value that holds its toString() text, not the object
        // itself.
        return objectValue((Object) value.toString());
    }
}
