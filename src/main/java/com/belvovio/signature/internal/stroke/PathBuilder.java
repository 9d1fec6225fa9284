/*
 * Records PathConsumer calls into a java.awt.geom.GeneralPath by forwarding each one to the
 * matching call. getShape returns that same path object, so later calls still change it.
 */
package com.belvovio.signature.internal.stroke;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Implements a general joined sequence of geometry.
 */
public class PathBuilder implements PathConsumer
{
    private GeneralPath path = new GeneralPath();

    @Override
    public void moveTo(float x1, float y1)
    {
        path.moveTo( x1, y1 );
    }

    @Override
    public void lineTo(float x1, float y1)
    {
        path.lineTo( x1, y1 );
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2)
    {
        path.quadTo( x1, y1, x2, y2 );
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        path.curveTo( x1, y1, x2, y2, x3, y3 );
    }

    @Override
    public void close()
    {
        // getCurrentPoint is null before any moveTo, and closePath on such a path throws
        // IllegalPathStateException, so this check makes close do nothing there.
        if (path.getCurrentPoint() != null)
            path.closePath();
    }

    @Override
    public void finish()
    {
        // Not implemented
    }

    public Shape getShape()
    {
        return path;
    }
}
