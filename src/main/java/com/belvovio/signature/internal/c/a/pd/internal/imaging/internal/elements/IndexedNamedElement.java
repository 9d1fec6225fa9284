package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Represents a information about named point in the drawing.
 */
@Attribute2
public class IndexedNamedElement extends ContentNode {
    
    // The position
    private PointF2 position = PointF2.EMPTY.copy();
    
    // The index
    private final int index;
    
    // The name
    private final String name;
    
    /**
     * Initializes a new instance of the IndexedNamedElement class.
     *
     * @param position The position.
     * @param index    The index.
     * @param name     The name.
     */
    public IndexedNamedElement(PointF2 position, int index, String name) {
        // The caller's point is copied into this element's own position, not kept by reference.
        position.copyFrom(this.position);
        this.index = index;
        this.name = name;
    }
    
    /**
     * Accepts the specified content visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        // Invisible elements are skipped, so they add nothing to bounds.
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
        // Copies the value into the existing position. The argument object is not retained.
        value.copyFrom(this.position);
    }
    
    /**
     * Gets the index.
     */
    public int getIndex() {
        return this.index;
    }
    
    /**
     * Gets the name.
     */
    public String getName() {
        return this.name;
    }
}
