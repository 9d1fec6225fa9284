/*
 * Pairs a tree node with a type descriptor and gives the descriptor's name as its CSS text.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.ItemNode;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.TypeDescriptor;

public class StyleRef implements CssTextProvider {

    private ItemNode node;
    private TypeDescriptor descriptor;

    /**
     * Delegates to the one-argument constructor to store the node, then records the descriptor.
     */
    public StyleRef(ItemNode node, TypeDescriptor descriptor) {
        this(node);
        this.descriptor = descriptor;
    }

    public StyleRef(ItemNode node) {
        this.node = node;
    }

    public final ItemNode getNode() {
        return node;
    }

    @Override
    public final String toCssString() {
        // The CSS text comes only from the descriptor's name; the stored node plays no part in it.
        return descriptor.getName();
    }

    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
