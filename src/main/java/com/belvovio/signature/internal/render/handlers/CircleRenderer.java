/*
 * Handles circle records: after checking the metaobject is a RegionHolder, the measuring pass only
 * advances the scroll handler to the record's position, while the drawing pass draws a circle on
 * the handler's canvas.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.RegionHolder;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders the circle.
/// </summary>
public class CircleRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders an object.
    /// </summary>
    /// <param name="metaObject">The meta object.</param>
    /// <param name="measureOnly">If set to <c>true</c> [measure only].</param>
    /// <param name="scrollHandler">The scroll handler.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        RegionHolder circle = TypeUtils.<RegionHolder>asType(metaObject,
            RegionHolder.class);
        // A null cast result means this renderer was handed the wrong record kind; the exception
        // text joins this renderer's class name with the record's class name.
        if (circle == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        if (measureOnly)
        {
            // In the measuring pass the position only goes to the scroll handler, so the canvas is
            // untouched.
            scrollHandler.scrollTo(circle.getPosition());
        }
        else
        {
            // The circle's bounds come from a rectangle built from the single position point.
            scrollHandler.getCanvas().drawCircle(
                RectangleF2.fromPoint(circle.getPosition()));
        }
    }
}
