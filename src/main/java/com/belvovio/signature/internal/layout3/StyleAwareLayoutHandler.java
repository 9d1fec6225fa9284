package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.layout2.BlockLayoutEngine;
import com.belvovio.signature.internal.c.a.s.internal.fo2.LayoutContext;
import com.belvovio.signature.internal.c.a.s.internal.fo2.StyleDefinition;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

/**
 * Block layout processor that applies style-defined properties to created nodes
 */
public class StyleAwareLayoutHandler extends BlockLayoutEngine {

    private StyleDefinition styleSource;

    /**
     * Initializes a new instance of the <see cref="StyleAwareLayoutHandler" /> class.
     *
     * @param source The style definition applied to built nodes.
     * @param state  The layout context.
     */
    public StyleAwareLayoutHandler(StyleDefinition source, LayoutContext state) {
        super(state);
        styleSource = source;
    }

    /**
     * Builds a text node.
     *
     * @param context The text element context.
     * @return The created text node.
     */
    @Override
    public Node2 buildNode(Node2 context) {
        // The style is applied only when no context is given; with a context the node from the
        // base builder is returned as built.
        Node2 cache = super.buildNode(context);

        // Check the input parameters.
        if (context == null) {
            // Apply properties of the current style.
            RunPropertyApplier.applyProperties(cache, styleSource, getState());
        }

        // Return the node.
        return cache;
    }
}
