package com.belvovio.signature.internal.c.a.a.g.gc;

import com.belvovio.signature.internal.c.a.a.g.gg.PointD2;
import com.belvovio.signature.internal.c.a.a.g.gh.Path2;
import com.belvovio.signature.internal.rendering.GlyphComponent;

/**
 Represents the state variables of the painter.
 */
public class GraphicsState {
    /**
     Initializes a new instance of the {@link GraphicsState} class.
     */
    public GraphicsState() {
        // Every field starts non-null, so path operators can read the transform, current point and
        // path without checks.
        setTransform(new GlyphComponent());
        // The current point starts as PointD2.EMPTY, whose coordinates are both -Double.MAX_VALUE,
        // until a path operator sets one.
        setCurrentPoint(PointD2.EMPTY);
        setPath(new Path2());
    }

    /**
     The current point.
     */
    private PointD2 currentPoint;

    /**
     The current point.
     */
    public final PointD2 getCurrentPoint() {
        return currentPoint;
    }

    public final void setCurrentPoint(PointD2 value) {
        currentPoint = value;
    }

    /**
     The current transformation matrix.
     */
    private GlyphComponent transform;

    /**
     The current transformation matrix.
     */
    public final GlyphComponent getTransform() {
        return transform;
    }

    public final void setTransform(GlyphComponent value) {
        transform = value;
    }

    /**
     The current path.
     */
    private Path2 path;

    /**
     The current path.
     */
    public final Path2 getPath() {
        return path;
    }

    final void setPath(Path2 value) {
        path = value;
    }

}
