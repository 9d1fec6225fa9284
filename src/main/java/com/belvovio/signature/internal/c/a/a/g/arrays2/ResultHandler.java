/*
 * Abstract BaseFilter whose subclasses take a typed result through accept.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.compat.dotnet.core.filters.BaseFilter;

public abstract class ResultHandler<T> extends BaseFilter {
    public abstract void accept(T result);
}
