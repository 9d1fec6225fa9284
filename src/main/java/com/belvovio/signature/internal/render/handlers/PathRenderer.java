/*
 * Handles path records held as an ItemListObject in the same two-pass way as the multi-point
 * handler: measuring scrolls to each point in order, and drawing converts the point array and
 * calls drawPoints once on the canvas.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ItemListObject;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a path.
/// </summary>
public class PathRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders a path.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        ItemListObject path = TypeUtils.<ItemListObject>asType(metaObject,
            ItemListObject.class);
        // A null cast result means an unsupported record; the message names this renderer and the
        // record's class.
        if (path == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        Point2[] points = path.getItems();

        if (measureOnly)
        {
            // Each point goes to scrollTo separately, so for points p0, p1, p2 the handler sees
            // three calls in that order; an empty path makes none.
            for (int i = 0; i < points.length; i++)
            {
                scrollHandler.scrollTo(points[i]);
            }
        }
        else
        {
            // The drawing pass does not touch the scroll position; only the converted array
            // reaches the canvas.
            scrollHandler.getCanvas().drawPoints(PointConverter.convertToCArray(points));
        }
    }
}
