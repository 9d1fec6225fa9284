// Stand-in for the embedded presentation engine's shape frame (internal.slides): the position and size of
// a shape, from Apache POI's shape anchor.
package com.belvovio.signature.internal.slides;

import java.awt.geom.Rectangle2D;

/** The position and size of a shape, in points. */
public class ShapeFrame {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    ShapeFrame(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Gets the frame as a rectangle. */
    public Rectangle2D.Float getRectangle() {
        return new Rectangle2D.Float(x, y, width, height);
    }
}
