/*
 * Turns a keyword into a flag value whose type is the concrete subclass's generic argument:
 * fromKeyword builds a one-slot array of that type reflectively, lets tryParse fill it, and throws
 * ArgumentException2 when tryParse reports failure.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

public abstract class AbstractHandler<T extends BitFlags> implements KeywordConverter<T> {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public T fromKeyword(String keyword) {
        T[] results = newTypeArray(getClass(), 1);
        boolean parsed = tryParse(keyword, results);
        T value = results[0];
        if (!parsed) {
            throw new ArgumentException2("value");
        }
        return value;
    }

    // Reads the keyword type from the generic superclass of the concrete converter.
    public static Class<? extends BitFlags> getTypeArgument(Class type) {
        // This cast needs the class passed in to extend AbstractHandler<X> directly; a deeper
        // subclass that declares no type arguments fails here.
        ParameterizedType superClass = (ParameterizedType) type.getGenericSuperclass();
        return (Class<? extends BitFlags>) superClass.getActualTypeArguments()[0];
    }

    @SuppressWarnings({"unchecked"})
    public T[] newTypeArray(Class type, int arrayLength) {
        Class<T> aClass = (Class<T>) getTypeArgument(type);
        return (T[])Array.newInstance(aClass, arrayLength);
    }
}
