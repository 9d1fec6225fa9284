package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.shaded.vendor.core.common.BaseFilter;

/**
 Factory of a lazily created value.

 @param <T>
 Type of a lazy value.
 */
public abstract class LazyFactory<T> extends BaseFilter {
    /**
     Creates a value of type T.

     @return
     Value instance.
     */
    public abstract T create();
}
