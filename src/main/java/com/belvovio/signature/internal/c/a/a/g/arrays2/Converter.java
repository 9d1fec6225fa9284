/*
 * Declares an abstract one-way conversion from a TInput value to a TOutput value.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.runtime.ported.core.common.BaseFilter;

public abstract class Converter<TInput, TOutput> extends BaseFilter {
    public abstract TOutput convert(TInput x);
}
