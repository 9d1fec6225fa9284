/*
 * Contract for a generic filter returning a value of its argument's type.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.filters;

public interface IdentityFilter {
    <T> T filter(T t);
}
