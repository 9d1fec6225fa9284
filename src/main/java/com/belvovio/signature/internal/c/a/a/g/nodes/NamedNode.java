package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 Represents a node with an associated label.
 <p/>
 <p>The label can be used later for identification purposes.</p>
 */
@Metadata
public class NamedNode extends PathElement {
    /**
     Group of the node.
     */
    private Point2 group = Point2.zero();

    /**
     label of this element, for later identification purposes
     */
    private final String label;

    /**
     Defines new named node instance.

     @param group
     Group of this node.

     @param label
     Label 
     for identification purposes.
     */
    public NamedNode(Point2 group, String label) {
        // Replaces the Point2.zero() default; the argument is stored as given, with no null check.
        this.group = group;
        this.label = label;
    }

    @Override
    public void accept(ElementVisitor visitor) {
        // Invisible nodes are skipped, so they add nothing to the bounds a visitor computes.
        if (isVisible()) {
            visitor.visit(this);
        }
    }

    /**
     Gets 
     group of this node.

     @return Group
     of this element.
     */
    public Point2 getGroup() {
        // Returns the stored instance, not a copy.
        return group;
    }

    /**
     Calls {@code copyTo} on the specified point with the group of this node.

     @param target
     Point receiving the call.
     */
    public void appendTo(Point2 target) {
        // The call is made on target with this node's group as the argument.
        target.copyTo(group);
    }

    /**
     Gets label
     of this element, for later identification purposes.

     @return Label
     of this element.
     */
    public String getLabel() {
        return label;
    }
}
