package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.graphics.common.util.BaseFilter;

/**
 * Defines the transformation factory to convert one type to another using provided settings.
 *
 * @param <TResult> The type of the result.
 * @param <TInit>   The type of the init.
 */
public abstract class Converter2<TResult, TInit> extends BaseFilter {
    /**
     * Converts provided object using the specified parameters.
     *
     * @param parameters The parameters.
     * @return The result.
     */
    public abstract TResult convert(TInit parameters);
}
