package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShapeObject;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a polyline.
/// </summary>
public class PolylineRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders a polyline.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only ShapeObject objects are accepted. Any other object raises an exception naming this
        // renderer's class and the object's class.
        ShapeObject shape = TypeUtils.<ShapeObject>asType(metaObject, ShapeObject.class);
        if (shape == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // The measuring pass only scrolls to the shape's position. The rendering pass draws at
        // that position with the stroke and fill colors, and does not scroll.
        if (measureOnly)
        {
            scrollHandler.scrollTo(shape.getPosition());
        }
        else
        {
            scrollHandler.getCanvas().drawShape(
                shape.getPosition(), shape.getStrokeColor(), shape.getFillColor());
        }
    }
}
