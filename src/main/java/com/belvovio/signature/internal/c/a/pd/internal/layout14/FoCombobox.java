/*
 * Models a combobox form element built on LayoutEnvironment. applyProperties caches a leading
 * length, a trailing length and a ComputedBorderValues built from the resolver, and the getters
 * return them. The element is reported to the context's inline tracker at start, after the base
 * start work, and again at end, before the base end work.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class FoCombobox extends LayoutEnvironment {
    private Value leadingLength;
    private Value trailingLength;
    private ComputedBorderValues properties;

    public FoCombobox(StyleValue parent) {
        super(parent);
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        // Trailing comes from code 254 and leading from 255; swapping the two codes would swap
        // what getLeadingLength and getTrailingLength return.
        this.trailingLength = resolver.resolveValue(254);
        this.leadingLength = resolver.resolveValue(255);
        this.properties = new ComputedBorderValues(resolver);
    }

    @Override
    public String getName() {
        return "combobox";
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext().getInlineTracker().track(this);
    }

    @Override
    public void onEnd() {
        // Tracking comes before super.onEnd() here but after super.onStart() in onStart, so the
        // tracker calls sit inside the base start and end work.
        getContext().getInlineTracker().track(this);
        super.onEnd();
    }

    @Override
    public int getType() {
        return 87;
    }

    public Value getLeadingLength() {
        return this.leadingLength;
    }

    public Value getTrailingLength() {
        return this.trailingLength;
    }

    public ComputedBorderValues getProperties() {
        return this.properties;
    }
}
