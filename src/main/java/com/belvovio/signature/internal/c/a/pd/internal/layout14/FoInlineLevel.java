/*
 * Abstract base for inline-level environments. applyProperties caches a leading and a trailing
 * length from the resolver, and the element registers with the context's inline tracker at start
 * and again at end. Subclasses that call super keep both the cached lengths and the tracker calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public abstract class FoInlineLevel extends LayoutEnvironment {
    protected Value leadingLength;
    protected Value trailingLength;

    protected FoInlineLevel(StyleValue parent) {
        super(parent);
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        // These codes differ from the ones FoCombobox reads for its own leading and trailing
        // lengths, since that class extends LayoutEnvironment directly rather than this class.
        leadingLength = resolver.resolveValue(226);
        trailingLength = resolver.resolveValue(252);
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext().getInlineTracker().track(this);
    }

    @Override
    public void onEnd() {
        // As in FoCombobox, tracking at end comes before the base end work, while tracking at
        // start comes after the base start work.
        getContext().getInlineTracker().track(this);
        super.onEnd();
    }

    public Value getLeadingLength() {
        return leadingLength;
    }

    public Value getTrailingLength() {
        return trailingLength;
    }
}
