package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedDimensions;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.PageBuilder;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders an ellipse.
/// </summary>
public class EllipseRenderer2 extends ObjectRenderer
{
    /// <summary>
    /// Renders an ellipse.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only ExtendedDimensions objects are accepted. Any other object raises an exception
        // naming this renderer's class and the object's class.
        ExtendedDimensions ellipse = TypeUtils.<ExtendedDimensions>asType(metaObject,
            ExtendedDimensions.class);
        if (ellipse == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // Write a polygon for ellipse
        Polygon polygon = PageBuilder.buildPage(ellipse.getSecondaryValue(), scrollHandler);

        // This draws in both passes, since measureOnly is not checked and nothing is scrolled. The
        // end point is passed before the start point, and the polygon comes from the secondary
        // value.
        scrollHandler.getCanvas().drawRegionOutline(
            ellipse.getEnd(), ellipse.getStart(), polygon, ellipse.getPrimaryValue());
    }
}
