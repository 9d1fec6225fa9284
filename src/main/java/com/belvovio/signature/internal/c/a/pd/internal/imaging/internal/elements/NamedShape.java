package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Represents a information about named point in the drawing.
 */
@Attribute2
public class NamedShape extends ContentNode {
    
    // The position
    private PointF2 position = PointF2.EMPTY.copy();
    
    // The name
    private final String name;
    
    /**
     * Initializes a new instance of the NamedShape class.
     *
     * @param position The position.
     * @param name     The name.
     */
    public NamedShape(PointF2 position, String name) {
        // The caller's point is copied into this node's own position, not kept by reference.
        position.copyFrom(this.position);
        this.name = name;
    }
    
    /**
     * Accepts the specified content visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    /**
     * Gets the position.
     */
    public PointF2 getPosition() {
        return this.position;
    }
    
    /**
     * Sets the position.
     */
    public void setPosition(PointF2 value) {
        // Copies the value into the existing position. The caller's object is not held, so later
        // changes to it have no effect here.
        value.copyFrom(this.position);
    }
    
    /**
     * Gets the name.
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Gets a value indicating whether this instance is hidden.
     */
    public boolean isHidden() {
        // Names starting with an underscore mark the shape as hidden.
        return StringFormatter.startsWith(this.name, "_");
    }
}
