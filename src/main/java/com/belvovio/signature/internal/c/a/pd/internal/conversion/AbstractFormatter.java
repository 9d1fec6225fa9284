package com.belvovio.signature.internal.c.a.pd.internal.conversion;

import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractFormatter<T> implements Formatter2<T> {
    protected static final String SEPARATOR = " ";

    @Override
    public abstract String format(T value, TextState2 state);

    @Override
    public String format(T value) {
        return format(value, new TextState2());
    }

    @Override
    public TypeKey getTargetType() {
        // Needs the concrete class to extend this one directly with a class argument, as in
        // extends AbstractFormatter<Foo>; otherwise one of these casts throws ClassCastException.
        ParameterizedType thisType = (ParameterizedType)getClass().getGenericSuperclass();
        return TypeKey.of((Class)thisType.getActualTypeArguments()[0]);
    }
}
