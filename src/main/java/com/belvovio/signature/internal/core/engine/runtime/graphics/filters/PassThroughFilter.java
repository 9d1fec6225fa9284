/*
 * Filter that returns its argument itself, null included, unchanged.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.filters;

public class PassThroughFilter implements IdentityFilter {
    @Override
    public final <T> T filter(T element) {
        return element;
    }
}
