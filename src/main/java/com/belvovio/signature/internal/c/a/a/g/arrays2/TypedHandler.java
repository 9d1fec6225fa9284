package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.core.runtime.framework.support.BaseFilter;

/**
 * The type argument passed to handle is bounded to Sentinel or its subclasses.
 */
public abstract class TypedHandler<T extends Sentinel> extends BaseFilter {
    /**
     * Handles the given value.
     *
     * @param value The value.
     * @param type The type argument.
     */
    public abstract void handle(Object value, T type);
}
