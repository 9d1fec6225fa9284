/*
 * Records sink calls into a GeneralPath that getShape hands out.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PathBuilder implements PathSink {
    private GeneralPath path = new GeneralPath();

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void closePath() {
        // GeneralPath rejects a close with no initial moveTo, so a close before any point is
        // dropped.
        if (path.getCurrentPoint() != null) {
            path.closePath();
        }
    }

    @Override
    public void finish() {
    }

    /**
     * Returns the live path, not a copy, so later sink calls still change the returned shape.
     */
    public Shape getShape() {
        return path;
    }
}
