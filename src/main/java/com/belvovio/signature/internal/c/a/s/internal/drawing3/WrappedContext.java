/*
 * Wraps a Provider as a DelegatingSource by handing it to the superclass, and keeps the given
 * RenderSettings alongside it.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing3;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.DelegatingSource;

public class WrappedContext extends DelegatingSource {
    private RenderSettings binding;

    public WrappedContext(Provider source, RenderSettings binding) {
        super(source);
        this.binding = binding;
    }
}
