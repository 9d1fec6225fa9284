/*
 * Builds the attribute node for a text run by taking the base factory's measure-based node and
 * then writing the run format's font size and its font family or language onto it.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.model.RunFormat;
import com.belvovio.signature.internal.c.a.s.internal.model.TextRunElement;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class AttributedRunFactory extends BasicRunFactory {

    private RunFormat source;

    public AttributedRunFactory(RunFormat node, TextRunElement e) {
        super(e);
        source = node;
    }

    @Override
    protected Node2 createAttributes() {
        // The base node must exist first, because the property applier writes onto the node it is
        // given rather than creating one.
        Node2 attributes = super.createAttributes();
        RunPropertyApplier.applyProperties(attributes, source, getRegistry());

        return attributes;
    }

}
