/*
 * Single-method interface that supplies a value of type T on request.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

public interface Segment<T> {
    T get();
}
