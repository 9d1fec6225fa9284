package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Represents a information about radius point.
 */
@Attribute2
public class ScaledElement extends PositionedElement {
    
    // Whether this instance is enabled
    private boolean enabled;
    
    // The radius
    private float radius;
    
    /**
     * Initializes a new instance of the ScaledElement class.
     *
     * @param position The position.
     * @param text     The text.
     * @param radius   The radius.
     */
    public ScaledElement(PointF2 position, String text, float radius) {
        // The position is passed on as given; this constructor makes no copy.
        super(position, text);
        this.radius = radius;
    }
    
    // the default constructor
    public ScaledElement() {
        super();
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
     * Gets the bounds.
     */
    @Override
    public RectangleF2 getBounds() {
        float radius = this.radius;
        // The rectangle starts at the position with width and height both equal to the radius. For
        // example, position (10,10) and radius 5 give a 5×5 box from (10,10) to (15,15).
        return new RectangleF2(this.getPosition(), new SizeF2(radius, radius));
    }
    
    /**
     * Gets a value indicating whether this instance is enabled.
     */
    public boolean isEnabled() {
        // This flag is not used by getBounds or accept.
        return this.enabled;
    }
    
    /**
     * Sets a value indicating whether this instance is enabled.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    
    /**
     * Gets the radius.
     */
    public float getRadius() {
        return this.radius;
    }
    
    /**
     * Sets the radius.
     */
    public void setRadius(float value) {
        this.radius = value;
    }
}
