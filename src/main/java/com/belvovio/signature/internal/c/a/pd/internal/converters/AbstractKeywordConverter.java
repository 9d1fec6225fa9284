/*
 * Base for converters that map a FlagEnum-based value to a keyword and back. Subclasses supply
 * format and parse. parseValue builds a one-element array of the subclass's type argument, lets
 * parse fill it, and turns a false result into ArgumentException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.css.MediaFeature;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractKeywordConverter<T extends FlagEnum>
        implements MediaFeature<T> {
    /**
     * Returns the enum type given as the type argument of the class's generic superclass.
     */
    public static Class<? extends FlagEnum>
    getElementType(Class type) {
        // Works only when the given class directly extends a parameterized type. A deeper subclass
        // has a plain Class as its generic superclass, so this cast throws ClassCastException.
        return (Class<? extends FlagEnum>) ((ParameterizedType) type.getGenericSuperclass()).
                getActualTypeArguments()[0];
    }

    @Override
    public abstract String format(T value);

    @Override
    public abstract boolean parse(String token, T[] result);

    public String format(Object value) {
        return format((T)(FlagEnum) value);
    }

    @Override
    public ReflectedType getValueType() {
        return TypeConverter.getType(this.getClass());
    }

    @Override
    public T parseValue(String token) {
        T[] result = newArray(this.getClass(), 1);
        // Subclasses whose parse throws on an unknown token never reach this branch; only a false
        // return does.
        if (!parse(token, result)) {
            throw new ArgumentException3("value");
        }
        return result[0];
    }

    public T[] newArray(Class type, int size) {
        // Array.newInstance gives the array its real element class, which cannot be done by
        // creating a T[] directly.
        return (T[])(FlagEnum[])java.lang.reflect.Array.newInstance(getElementType(type), size);
    }
}
