/*
 * Handles multi-point records held as a ShortItemListObject: measuring feeds every point to the
 * scroll handler one by one, while drawing converts the whole point array and sends it to the
 * canvas in a single drawPolyPoints call.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortItemListObject;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/***
 * Renders multiple points.
 */
public class MultiPointRenderer extends ObjectRenderer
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
        ShortItemListObject points = TypeUtils.<ShortItemListObject>asType(metaObject,
            ShortItemListObject.class);
        // A null cast result means an unsupported record; the message names this renderer and the
        // record's class.
        if (points == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        Point2[] items = points.getItems();

        if (measureOnly)
        {
            // Points are scrolled to in array order; an empty array makes no scroll calls.
            for (int i = 0; i < items.length; i++)
            {
                scrollHandler.scrollTo(items[i]);
            }
        }
        else
        {
            // Drawing passes all points at once after conversion, so the scroll handler is not
            // updated in this pass.
            scrollHandler.getCanvas().drawPolyPoints(PointConverter.convertToCArray(items));
        }
    }
}
