/*
 * Collects path commands into one GeneralPath; finish3 does nothing, and getShape returns that
 * same live path, so commands sent later still change a shape already handed out.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Accumulating sink that builds a {@link Shape} from path commands.
 */
public class PathBuilder implements PathSink
{
    private GeneralPath path = new GeneralPath();

    public void moveTo(float x, float y)
    {
        path.moveTo(x, y);
    }

    public void lineTo2(float x, float y)
    {
        path.lineTo(x, y);
    }

    public void quadTo2(float cx, float cy, float x2, float y2)
    {
        path.quadTo(cx, cy, x2, y2);
    }

    public void curveTo2(float cx1, float cy1, float cx2, float cy2, float x2, float y2)
    {
        path.curveTo(cx1, cy1, cx2, cy2, x2, y2);
    }

    public void closePath2()
    {
        // Closing an empty GeneralPath throws IllegalPathStateException, so a close before any
        // moveTo is dropped.
        if (path.getCurrentPoint() != null)
            path.closePath();
    }

    public void finish3()
    {
        // Nothing to do.
    }

    public Shape getShape()
    {
        return path;
    }
}
