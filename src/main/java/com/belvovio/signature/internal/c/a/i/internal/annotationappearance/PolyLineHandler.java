/*
 * Maps polyline segments to and from the appearance XML. writeBody emits a LineColor attribute and
 * then one Point child per vertex in order, and readBody rebuilds a PolyLineSegment from those
 * same names. Only elements that are PolyLineSegment instances are accepted by this handler.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.cache2.ContextScope;
import com.belvovio.signature.internal.cache2.TreeNode;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

class PolyLineHandler extends ElementHandler
{
    @Override
    protected String getTypeName()
    {
        return "PolyLine";
    }

    @Override
    public boolean accepts(Element2 element)
    {
        return TypeHelper.is(element, PolyLineSegment.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context)
    {
        PolyLineSegment segment = TypeHelper.as(element, PolyLineSegment.class);

        // The colour is written as an attribute before any Point child.
        context.getWriter().writeColorAttribute("LineColor", segment.getLineColor());

        Iterator iterator = segment.getPoints().iterator();
        try
        {
            while (iterator.hasNext())
            {
                FloatPoint point = (FloatPoint) iterator.next();
                context.getWriter().writePoint("Point", point);
            }
        }
        finally
        {
            // An iterator that implements IDisposable is released even if writing a point throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    protected Element2 readBody(PropertyReader reader)
    {
        Color2 lineColor = null;
        List<FloatPoint> points = new List<FloatPoint>();

        Color2[] tempColor = {lineColor};
        // Without a readable LineColor the method returns null and never looks at the Point
        // children.
        if (reader.readColor("LineColor", tempColor))
        {
            lineColor = tempColor[0];
            Iterator iterator = reader.getChildElements("Point").iterator();
            try
            {
                while (iterator.hasNext())
                {
                    TreeNode node = (TreeNode) iterator.next();
                    // The scope ties the read to this Point node, and it is disposed in finally
                    // even if readPoint throws.
                    ContextScope scope = new ContextScope(node);
                    try
                    {
                        FloatPoint point = new FloatPoint();
                        FloatPoint[] tempPoint = {point};
                        boolean found = reader.readPoint(tempPoint);
                        // the value read is copied back into the original point
                        tempPoint[0].copyTo(point);
                        // A Point child that cannot be read is dropped, so the segment can end up
                        // with fewer points than there were Point elements.
                        if (found)
                        {
                            points.addItem(point);
                        }
                    }
                    finally
                    {
                        scope.dispose();
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            // The points keep the order in which the Point children were read.
            return new PolyLineSegment(points.toArray(new FloatPoint[0]), lineColor);
        }

        return null;
    }
}
