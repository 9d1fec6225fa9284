/*
 * A fillable shape renderer that reports transparency when its own fill is transparent or when a
 * child shape's renderer is a FillableShape that reports transparency. It installs a ScaledShape
 * as its frame, which getContext returns as the graphics state, and it carries a BorderSet5 target
 * that callers set and read.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

abstract class ContainerShapeSearch extends FillableShape
{
    private BorderSet5 target;

    @Override
    protected final void initFrame()
    {
        this.frame = new ScaledShape();
    }

    @Override
    public final boolean hasTransparency()
            throws Exception
    {
        if (super.hasTransparency()) return true;
        // Only the children returned by getChildNodes(0, false) are checked; the first transparent
        // one ends the loop.
        Iterator iterator = this.getShapeBase().getChildNodes(0, false).iterator();
        while (iterator.hasNext())
        {
            ShapeBase shape = (ShapeBase)iterator.next();
            FillableShape fill = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(shape.getShapeRenderer(), FillableShape.class);

            // Children whose renderer is not a FillableShape do not affect the result.
            if (fill == null) continue;

            if (fill.hasTransparency()) return true;
        }
        return false;
    }

    final BorderSet5 getTarget()
    {
        return this.target;
    }

    final void setTarget(BorderSet5 value)
    {
        this.target = value;
    }

    final GraphicsState getContext()
    {
        return this.frame;
    }
}
