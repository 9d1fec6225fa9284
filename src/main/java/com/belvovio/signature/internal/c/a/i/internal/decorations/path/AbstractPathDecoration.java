/*
 * Base for decorations that draw a pen's custom line end at one end of a path. drawReversed uses
 * the custom start cap with the node's first vector negated, and drawForward uses the custom end
 * cap with that vector unchanged. Both hand the origin and direction to the subclass's
 * drawSegment. The transformX and transformY helpers map a point given in cap-local coordinates
 * into path space.
 */
package com.belvovio.signature.internal.c.a.i.internal.decorations.path;

import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.decorations.Decoration;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PenSettings;

/**
 * Base class for decorations drawn from a custom line end
 *
 */
public abstract class AbstractPathDecoration implements Decoration {
    /**
     * Pen settings that are read again on every draw call to fetch the current custom caps.
     */
    protected final PenSettings source;

    protected AbstractPathDecoration(PenSettings source) {
        this.source = source;
    }

    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        // Negating (ax, ay) turns the start cap to face back along the path.
        drawSegment(gateway, source.getSettings().getCustomStartCap(),
            root.origin.x(), root.origin.y(), -root.vector.ax, -root.vector.ay);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        drawSegment(gateway, source.getSettings().getCustomEndCap(),
            root.origin.x(), root.origin.y(), root.vector.ax, root.vector.ay);
    }

    protected abstract void drawSegment(PathConsumer gateway, LineEnd anchor,
                                        float x, float y, float ax, float ay);

    /**
     * Rotates and scales the local offset (dx, dy) by the direction (ax, ay) and adds the origin;
     * with ax=0, ay=1 the local point (2, 0) maps to (x, y + 2), a quarter turn.
     */
    protected float transformX(float x, float ax, float ay, float dx, float dy) {
        return x + dx * ax - dy * ay;
    }

    protected float transformY(float y, float ax, float ay, float dx, float dy) {
        return y + dx * ay + dy * ax;
    }
}
