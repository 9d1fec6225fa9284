/*
 * Abstract filter that tests one item and reports whether it matches.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.core.common.framework.util.BaseFilter;

public abstract class Predicate2<T> extends BaseFilter {
    public abstract boolean invoke(T item);
}
