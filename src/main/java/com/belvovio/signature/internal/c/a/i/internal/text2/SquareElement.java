/*
 * Describes a square placed at a location, with a side length and a filled flag. getBounds builds
 * the rectangle from the inherited location and the side, which is how PathBuilder measures it.
 * The default constructor leaves size at zero and the element unfilled.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;

@SerializableAttribute
public class SquareElement extends PositionedElement
{
    private boolean filled;
    private float size;
    
    /**
     * The side length is stored as given; nothing here checks its sign.
     */
    public SquareElement(final FloatPoint location, final String name, final float size) {
        super(location, name);
        this.size = size;
    }
    
    public SquareElement() {
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    @Override
    public RectangleF2 getBounds() {
        // Example: size 5 at (10, 20) gives a rectangle at (10, 20) that is 5 by 5.
        final float size = this.size;
        return new RectangleF2(this.getLocation(), new SizeF2(size, size));
    }
    
    public boolean isFilled() {
        return this.filled;
    }
    
    public void setFilled(final boolean value) {
        this.filled = value;
    }
    
    public float getSize() {
        return this.size;
    }
    
    public void setSize(final float size) {
        this.size = size;
    }
}
