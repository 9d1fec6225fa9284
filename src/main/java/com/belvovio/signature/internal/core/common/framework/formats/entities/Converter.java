/*
 * Abstract filter that turns one input item into one output item through invoke.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.core.common.framework.util.BaseFilter;

public abstract class Converter<TIn, TOut> extends BaseFilter {
    public abstract TOut invoke(TIn item);
}
