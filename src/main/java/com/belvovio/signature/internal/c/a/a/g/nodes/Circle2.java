package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;

/**
 * Represents a circle with a bounds.
 */
@Metadata
public class Circle2 extends Element2 {

    private float size;
    /**
     * This flag is separate from isVisible(), which accept checks, so setVisible3 does not change
     * whether the circle is visited.
     */
    private boolean visible5;

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        if (isVisible())
            visitor.visit(this);
    }

    /**
     * Get the bounds rectangle, a square of the given size at the element's location.
     */
    public FloatRectangle getBounds() {
        float size = this.size;
        // A square at the location. Example: size 4 at (1, 2) gives a 4x4 rectangle at (1, 2).
        return new FloatRectangle(this.getMatrix().toFloatPoint(), new FloatSize(size, size));
    }

    public boolean isVisible3() {
        return visible5;
    }

    public void setVisible3(boolean value) {
        visible5 = value;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float value) {
        size = value;
    }

}
