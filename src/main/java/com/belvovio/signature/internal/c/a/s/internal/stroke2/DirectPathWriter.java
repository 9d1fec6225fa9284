/*
 * Sends lineToBack, lineToFront and both curveTo calls straight to the target instead of queuing
 * them, while the remaining calls still queue. Left lists are never drawn, because emitLeft does
 * nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.stroke.PathConsumer;

public class DirectPathWriter extends AbstractPathWriter
{
    public DirectPathWriter(float flatness, PathConsumer target, int leftWidth, int rightWidth, int joinType)
    {
        super(flatness, target, leftWidth, rightWidth, joinType);
    }

    @Override
    public void lineToBack(float x, float y)
    {
        target.moveTo(x, y);
    }

    @Override
    public void lineToFront(float x, float y)
    {
        target.lineTo(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        target.quadTo(x2, y2, x3, y3);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        target.curveTo(x2, y2, x3, y3, x4, y4);
    }

    @Override
    public void closePath()
    {
        if(!subPaths.isEmpty())
        {
            // Only the last subpath's right list is drawn, in reverse; clearing then drops any
            // other queued subpaths along with their left lists.
            emitRight(ensureCurrentSubPath());
            subPaths.clear();
        }
        target.closePath();
    }

    @Override
    protected void emitLeft(SubPath subPath)
    {
        // nop
    }
}
