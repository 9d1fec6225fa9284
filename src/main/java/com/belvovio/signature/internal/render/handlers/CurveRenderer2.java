package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.SizedMetaObject;
import com.belvovio.signature.internal.registry.PageBuilder;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/****
 * Renders a curve.
 */
public class CurveRenderer2 extends ObjectRenderer
{
    /// <summary>
    /// Renders a curve.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only SizedMetaObject objects are accepted. Any other object raises an exception naming
        // this renderer's class and the object's class.
        SizedMetaObject pie = TypeUtils.<SizedMetaObject>asType(metaObject,
            SizedMetaObject.class);
        if (pie == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // Write a polygon for pie
        Polygon polygon = PageBuilder.buildPage(pie.getSize(), scrollHandler);
        // The polygon is built from the record's size together with the scroll handler. It is
        // drawn in both passes, because measureOnly is never checked and no scroll position is
        // updated.
        scrollHandler.getCanvas().drawPolygons(polygon);
    }
}
