package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.fo2.StyleDefinition;
import com.belvovio.signature.internal.c.a.s.internal.layout.ParagraphLayouter;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

/**
 * Builder for building paragraph nodes that are styled according to the style definition.
 */
public class ElementStyleHandler extends ParagraphLayouter {

    private StyleDefinition elementSource;

    /**
     * Initializes a new instance of the <see cref="ElementStyleHandler" /> class.
     *
     * @param elementSource The style definition applied to built nodes.
     * @param style         The style of the paragraph.
     */
    public ElementStyleHandler(StyleDefinition elementSource, Block style) {
        super(style);
        // buildNode applies this style to every node the base method builds, after that method has
        // run, whether or not a context is given.
        this.elementSource = elementSource;
    }

    /**
     * Builds an inline node.
     *
     * @param context The paragraph context.
     * @return The created paragraph node.
     */
    @Override
    public Node2 buildNode(Node2 context) {
        // Call the base method.
        Node2 result = super.buildNode(context);

        // Apply properties of the current style.
        RunPropertyApplier.applyProperties(result, elementSource, getState());

        // Return the result.
        return result;
    }
}
