/*
 * Base class for converters between keyword strings and KeywordValue types. Subclasses supply
 * tryParse. Parse builds a one-element array of the subclass's type argument by reflection, runs
 * tryParse on it and throws if it fails, and the Object-typed methods forward to Parse and format.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

public abstract class KeywordConverter<T extends KeywordValue> implements Converter
{
    public T Parse(String value)
    {
        // The element type comes from getClass(), so the array holds the concrete keyword type and
        // tryParse can store into it without an ArrayStoreException.
        T[] v = newArray(getClass(), 1);
        if (!tryParse(value, v))
        {
            // false from tryParse means the text matched no keyword.
            throw new ArgumentException("value");
        }

        return v[0];
    }

    public abstract boolean tryParse(String value, T[] result);

    public String format(T value)
    {
        // Used only when a subclass does not override format.
        return value.toString();
    }

    // The keyword type is the type argument the concrete converter passes to this class.
    public static Class<? extends KeywordValue> getValueType(Class converter)
    {
        // This works only when the converter's direct superclass is a parameterized
        // KeywordConverter; for a subclass of a concrete converter, getGenericSuperclass returns a
        // plain Class and the cast throws ClassCastException.
        ParameterizedType type = (ParameterizedType)converter.getGenericSuperclass();
        return (Class<? extends KeywordValue>)type.getActualTypeArguments()[0];
    }

    public T[] newArray(Class converter, int length)
    {
        return (T[])Array.newInstance(getValueType(converter), length);
    }

    @Override
    public Object parseObject(String value)
    {
        return Parse(value);
    }

    @Override
    public String formatObject(Object value)
    {
        // A value that is not a KeywordValue fails the cast with ClassCastException before format
        // runs.
        return format((T)(KeywordValue)value);
    }
}
