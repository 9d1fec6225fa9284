/*
 * Handles records holding several point tables (a PolyPolygonObject): measuring walks every point
 * of every table through the scroll handler, while drawing converts the jagged array and passes
 * all tables to the canvas as one PointGroups.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointGroups;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PolyPolygonObject;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a path.
/// </summary>
public class PolyPathRenderer extends ObjectRenderer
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
        PolyPolygonObject pathes = TypeUtils.<PolyPolygonObject>asType(
            metaObject, PolyPolygonObject.class);
        // A null cast result means an unsupported record; the message names this renderer and the
        // record's class.
        if (pathes == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        Point2[][] tables = pathes.getTables();

        if (measureOnly)
        {
            // Tables are visited in order, and points within each table in order, so tables {{a,
            // b}, {c}} give scroll calls a, b, c; an empty table adds no calls.
            for (int i = 0; i < tables.length; i++)
            {
                for (int c = 0; c < tables[i].length; c++)
                {
                    scrollHandler.scrollTo(tables[i][c]);
                }
            }
        }
        else
        {
            // All tables are drawn in a single call, and the scroll position is not updated in
            // this pass.
            scrollHandler.getCanvas().drawPointGroups(
                new PointGroups(PointConverter.convertToCJagged(tables)));
        }
    }
}
