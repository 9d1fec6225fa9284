package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.groups.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Represents a information about graphics canvas in the drawing.
 */
@Attribute2
public class CanvasElement extends GroupNode {
    
    // The transform link
    private LinkValue transform;
    
    /**
     * Accepts the specified content visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        // An invisible canvas skips the whole subtree, including endVisit.
        if (this.isVisible()) {
            // visit comes before the children and endVisit after them, so visitors can push state
            // for the subtree and pop it afterwards.
            visitor.visit(this);
            super.accept(visitor);
            visitor.endVisit(this);
        }
    }
    
    /**
     * Gets the transform link.
     */
    public LinkValue getTransform() {
        return this.transform;
    }
    
    /**
     * Sets the transform link.
     */
    public void setTransform(LinkValue value) {
        this.transform = value;
    }
    
    /**
     * Creates a new instance with the same transform link.
     *
     * @return A new instance of the CanvasElement class
     */
    public CanvasElement copy() {
        CanvasElement copy = new CanvasElement();
        // Only the transform link is carried over, and it is shared, not copied. Children are not
        // copied.
        copy.transform = this.transform;
        return copy;
    }
    
    /**
     * Converts the content node to a string.
     *
     * @return The content node string.
     */
    @Override
    public String toString() {
        // Shows the render transform rather than the transform link.
        return StringFormatter.format("ApsCanvas RenderTransform = \"{0}\"", new Object[]{this.getRenderTransform()});
    }
}
