/*
 * Tree node that wraps its subtree in paired visit and leave calls on an ElementVisitor, and
 * carries a TextStyle render transform through a plain getter and setter.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.transform2.BoundedNode;

/**
 * Represents a canvas node in the element tree.
 */
@Metadata
public class Canvas extends BoundedNode implements Cloneable {
    private TextStyle renderTransform;

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // When hidden, neither the canvas nor anything beneath it is visited, and leave is not
        // called either.
        if (isVisible()) {
            visitor.visit(this);

            // Children are walked between visit and leave, so a visitor can keep per-canvas state
            // across the subtree.
            super.accept(visitor);
            visitor.leave(this);
        }
    }

    /**
     * get the transform values
     */
    public TextStyle getRenderTransform() {
        return renderTransform;
    }

    public void setRenderTransform(TextStyle value) {
        renderTransform = value;
    }

    @Override
    public String toString() {
        return StringUtils.format("ApsCanvas RenderTransform = \"{0}\"", new Object[]{getMatrix()});
    }

}
